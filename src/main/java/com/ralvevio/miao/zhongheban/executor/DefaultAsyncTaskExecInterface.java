package com.ralvevio.miao.zhongheban.executor;

import android.os.AsyncTask;

/**
 * Runs the task with {@link AsyncTask#execute(Object[])}.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

  @Override
  public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
    task.execute(params);
  }
}

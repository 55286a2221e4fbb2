package com.ralvevio.miao.zhongheban.executor;

import android.os.AsyncTask;

/**
 * This interface describes something that can {@link AsyncTask#execute(Object[])} an {@link AsyncTask}.<p/>
 *
 * @see #execute(android.os.AsyncTask, T[])
 */
public interface AsyncTaskExecInterface {

  /**
   * Run {@link AsyncTask#execute(Object[])} for the specified {@link AsyncTask}.
   *
   * @param task   the {@link AsyncTask} to invoke execute on
   * @param params execute parameters
   */
  <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}

package com.ralvevio.miao.zhongheban.executor;

/**
 * Manage the selection of the {@link android.os.AsyncTask} execution method, based on
 * available system support.
 */
public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {

  public AsyncTaskExecManager() {
    // The default executor is the fallback when no platform-specific implementation is chosen.
    super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
  }
}

package com.velrotro.httpclient.utils;

import android.os.AsyncTask;

/**
 * The library's background task: the platform's AsyncTask.
 */
public abstract class AppAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

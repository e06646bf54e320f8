// Stand-in for afinal's net.tsz.afinal.core.AsyncTask (not served by any registry), afinal's own
// copy of the platform AsyncTask. Android's android.os.AsyncTask does the work.
package net.tsz.afinal.core;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}

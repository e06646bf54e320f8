package ch999.app.UI.jishi.page;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import library.Util.Logs;

/**
 * The job HomeActivity.onBtnClick schedules: part of the keep-alive chain, it starts JchatService
 * again (as MyJchatReceiver_protect does) and ends at once.
 */
@TargetApi(21)
public class JchatJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Logs.Debug("开启服务==job");
        JumpStart.actionStart_JchatService(this);
        // false: the work ends inside this call, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a stopped job is not rescheduled.
        return false;
    }
}

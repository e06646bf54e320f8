package ch999.app.UI.app.UI.News.Presenter;

import android.content.Context;

import ch999.app.UI.app.request.DataControl;

import com.scorpio.frame.request.DataResponse;

/**
 * A news comment list's request: a like on a comment.
 */
public class ReViewPresenter {
    Context context;

    public ReViewPresenter(Context context) {
        this.context = context;
    }

    public void postZan(int id, DataResponse dr) {
        // This is the same request as DetailPresenter.postZan. The comment id is sent as decimal
        // text.
        DataControl.newsZan(context, id + "", dr);
    }
}

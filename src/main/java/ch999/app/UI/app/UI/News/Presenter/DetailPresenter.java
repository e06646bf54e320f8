package ch999.app.UI.app.UI.News.Presenter;

import android.content.Context;

import ch999.app.UI.app.request.DataControl;

import com.scorpio.frame.request.DataResponse;

/**
 * The news article screen's requests: the article with its comments, and a like on a comment.
 */
public class DetailPresenter {
    /**
     * NewsActivity passes itself, so the presenter keeps the activity for as long as the presenter
     * lives.
     */
    Context context;

    public DetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * Answers a DetailData.
     */
    public void getDetail(String newId, DataResponse dr) {
        DataControl.getNewsDetail(context, newId, dr);
    }

    public void postZan(int id, DataResponse dr) {
        // The id is sent as decimal text, e.g. 42 goes out as "42".
        DataControl.newsZan(context, id + "", dr);
    }
}

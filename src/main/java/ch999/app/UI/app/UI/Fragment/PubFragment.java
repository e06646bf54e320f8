/*
 * Fragment base class that keeps a category id and a page number, both set through setCid.
 */
package ch999.app.UI.app.UI.Fragment;

import android.support.v4.app.Fragment;

public abstract class PubFragment extends Fragment {

	int cid;
	int page;

	public void setCid(int cid,int page) {
		this.page=page;
		this.cid = cid;
	}

}

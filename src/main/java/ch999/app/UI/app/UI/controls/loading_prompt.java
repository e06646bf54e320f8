/*
 * Builds a loading prompt from the dynamic_loading_prompt layout and shows or hides its parts by
 * paging state. The constructors inflate the layout and cache its children. setPageInfo then sets
 * the root, the page-info block, the spinner and the status text. IsShowresolution toggles the
 * resolution child on its own. Callers add the view from getPromptView to their own layout.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch999.app.UI.R;

public class loading_prompt {

	View PromptView;
	ProgressBar progressBar;
	TextView promptContent;
	View loadview_resolution;
	TextView loadview_text_pageInfo;
	View loadview_text_shell;
	
	public loading_prompt(Context context)
	{
		initContent(context);
	}
	
	public loading_prompt(Context context,boolean IsShowresolution)
	{
		initContent(context);
		IsShowresolution(IsShowresolution);
	}
	
	private void initContent(Context context)
	{
		PromptView=LayoutInflater.from(context).inflate(R.layout.dynamic_loading_prompt, null);
		progressBar=(ProgressBar) PromptView.findViewById(R.id.loadview_ProgressBar);
		promptContent=(TextView) PromptView.findViewById(R.id.loadview_text);
		
		loadview_text_pageInfo=(TextView) PromptView.findViewById(R.id.loadview_text_pageInfo);
		loadview_resolution=(TextView) PromptView.findViewById(R.id.loadview_resolution);
		loadview_text_shell=PromptView.findViewById(R.id.loadview_text_shell);
		// A count of 1 takes the single-page branch, so a new prompt starts with its page-info
		// block hidden.
		setPageInfo(1,1);
	}
	public void setPageInfo(int pageIndex,int pageCount)
	{
		// Only the multi-page branch makes the root visible again, so a count of 0 followed by a
		// count of 1 leaves the whole prompt hidden.
		if (pageCount<=1)
		{
		    if (pageCount<=0)
		    {
		        PromptView.setVisibility(View.GONE);
		    }
		    else
		    {
		    loadview_text_shell.setVisibility(View.GONE);
		    }
		}
		else
		{
		    PromptView.setVisibility(View.VISIBLE);
		    loadview_text_shell.setVisibility(View.VISIBLE);
		    // Clamp the index into 0..pageCount. For example, index 5 of 3 becomes 3, which equals
		    // the count and shows the end-of-list text without the spinner.
		    if (pageIndex>pageCount) {pageIndex=pageCount;}
		    if (pageIndex<0) {pageIndex=0;}
		    if (pageIndex==pageCount)
		    {
		         progressBar.setVisibility(View.GONE);
		         promptContent.setText("已到最底部了...");
		    }
		    else
		    {
		         progressBar.setVisibility(View.VISIBLE);
		         promptContent.setText("加载中...");
		    }
		    
		    loadview_text_pageInfo.setText("当前为第 "+pageIndex+" 页,共 "+pageCount+" 页");
		}
	}
	//显示
	public void IsShowresolution(boolean isShow)
	{
		if(isShow)
			{
				loadview_resolution.setVisibility(View.VISIBLE);
			}
		else
			{
				// INVISIBLE keeps the child's layout space, unlike the GONE used elsewhere in this
				// class.
				loadview_resolution.setVisibility(View.INVISIBLE);
			}
	}
	
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public TextView getPromptContent() {
		return promptContent;
	}

	public void setPromptContent(TextView promptContent) {
		this.promptContent = promptContent;
	}


	public View getPromptView() {
		return PromptView;
	}

	public void setPromptView(View promptView) {
		PromptView = promptView;
	}
	
	
}

/*
 * Builds and shows the update dialog for one VersionInfo, where forced decides whether the user
 * may leave the dialog.
 */
package ch999.app.UI.app.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.common.model.VersionInfo;

/**
 * Offers a newer version (from requestVersion): its name and change log, "立即更新" opens the
 * version's download address. A forced update has no "以后再说" and cannot be dismissed.
 */
public class UpdateManager {
    private Context context;
    private VersionInfo versionInfo;
    private boolean forced;

    public UpdateManager(Context context, VersionInfo versionInfo, boolean forced) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.forced = forced;
    }

    public void showNoticeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("发现新版本 " + versionInfo.getName());
        builder.setMessage(versionInfo.getDsc());
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A forced dialog stays open behind the browser, so returning to the app still
                // shows it.
                if (!forced) {
                    dialog.dismiss();
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getUrl())));
            }
        });
        // Without a forced update, a second button lets the user postpone.
        if (!forced) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        Dialog noticeDialog = builder.create();
        // When forced, the dialog is not cancelable, so the back key and taps outside do not close
        // it either.
        noticeDialog.setCancelable(!forced);
        noticeDialog.show();
    }
}

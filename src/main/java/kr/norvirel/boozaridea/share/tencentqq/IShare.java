/*
 * Contract for sharing a ShareModel item with an app id and callback, and for taking activity
 * results back.
 */
package kr.norvirel.boozaridea.share.tencentqq;

import android.content.Context;
import android.content.Intent;

import com.tencent.open.yyb.ShareModel;

public interface IShare {
	public void doShare(ShareModel item, Context context, int appId, IShareCallback callback);
	public boolean doShareCallback(int requestCode, int resultCode, Intent data);
}

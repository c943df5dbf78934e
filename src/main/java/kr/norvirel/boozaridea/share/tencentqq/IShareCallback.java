/*
 * Single-method listener told, through one boolean, whether a share attempt succeeded.
 */
package kr.norvirel.boozaridea.share.tencentqq;

public interface IShareCallback {
	public void onShareCallback(boolean bIsSuccess);
}

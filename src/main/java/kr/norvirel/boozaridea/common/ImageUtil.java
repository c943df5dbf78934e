/*
 * Shows images through the shared Universal Image Loader, removing CommonGlobal.HOST from Kakao
 * URLs, or loads a Bitmap synchronously.
 */
package kr.norvirel.boozaridea.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtil {

	public static void setImage(AQuery aq, ImageView imageView, String url) {
		// Matches "kakao.co.kr" anywhere in the URL. A null url throws NullPointerException here.
		if(url.indexOf("kakao.co.kr") != -1)
			ImageLoader.getInstance().displayImage(url.replace(CommonGlobal.HOST,""), imageView);  // 카카오 이미지 주소에서는 HOST를 제거
		else
			ImageLoader.getInstance().displayImage(url, imageView);  // 완전한 주소가 들어오면 그대로 이미지 다운로드
	}
	
	public static Bitmap getBitmap(String url)
	{
		return ImageLoader.getInstance().loadImageSync(url);
	}
}

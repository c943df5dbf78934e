/*
 * Fragment that shows one ad image, fetched from CommonGlobal.HOST plus the "image_url" argument,
 * and keeps the "url" argument for callers through getUrl.
 */
package kr.norvirel.boozaridea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.common.ImageUtil;

public class CustomADMain extends Fragment{

	private static final String TAG = "CustomADMain";

	ImageView ivImage = null;

	private String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance survives configuration changes.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.custom_ad_main, container, false);
		final String imageUrl = getArguments().getString("image_url");
		url = getArguments().getString("url");

		ivImage = view.findViewById(R.id.ivADImage);

		// The image load is skipped when the argument is missing or empty.
		if(imageUrl != null && imageUrl.length() > 0) {
			if(ivImage != null) {
				ImageUtil.setImage(null, ivImage, CommonGlobal.HOST + imageUrl);
			}
		}

		return view;
	}

	public String getUrl() {
		return url;
	}

}

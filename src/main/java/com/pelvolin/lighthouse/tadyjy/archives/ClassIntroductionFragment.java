/*
 * Displays a class description, passed in through the arguments bundle, as HTML-formatted text;
 * nothing is loaded over the network, so lazyLoad is empty.
 */
package com.pelvolin.lighthouse.tadyjy.archives;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ZClickFragment;

public class ClassIntroductionFragment extends ZClickFragment {
	private String description;

	public static ClassIntroductionFragment newInstance(String description) {
		Bundle bundle = new Bundle();
		bundle.putString("classDescription", description);
		ClassIntroductionFragment fragment = new ClassIntroductionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the key that newInstance wrote; the value is null if no description was passed.
		description = getArguments().getString("classDescription");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getRootViewLayId() {
		return R.layout.fragment_dyjy_class_introduction;
	}

	@Override
	protected void createView(@Nullable Bundle savedInstanceState) {
		// The base createView runs before the text view is looked up. A null description becomes
		// an empty string, so Html.fromHtml is always given text.
		super.createView(savedInstanceState);
		((TextView)getView(R.id.tv_description)).setText(Html.fromHtml(description == null ? "" : description));
	}

	@Override
	protected void lazyLoad(@Nullable Bundle savedInstanceState) {

	}


}

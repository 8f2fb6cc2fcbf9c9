package com.game.gzfx.login;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A screen of the XY SDK: the view it shows and the inflater it was built with.
 */
public abstract class BaseView implements View.OnClickListener {
	protected View view;
	protected LayoutInflater layoutInflater;
}

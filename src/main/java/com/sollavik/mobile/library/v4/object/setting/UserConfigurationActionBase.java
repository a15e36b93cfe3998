package com.sollavik.mobile.library.v4.object.setting;

import android.os.Parcelable;

import common.UserConfigurationAction;

/**
 * {@link com.sollavik.mobile.library.v4.object.setting.UserConfigurationActionBase} is a base class for
 * user configuration actions of different types
 */
public abstract class UserConfigurationActionBase implements UserConfigurationAction, Parcelable {
}

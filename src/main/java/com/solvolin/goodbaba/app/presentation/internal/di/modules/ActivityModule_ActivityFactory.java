/*
 * Adapts ActivityModule.activity() to Dagger's Factory interface, returning the module's Activity
 * on each get() and rejecting a null result.
 */
package com.solvolin.goodbaba.app.presentation.internal.di.modules;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Supplies the Activity held by ActivityModule through ActivityModule.activity().
 */
public final class ActivityModule_ActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    Activity provided = module.activity();
    // A null Activity, such as one from a module built with null, fails here with
    // NullPointerException rather than reaching an injected field.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModule_ActivityFactory(module);
  }
}

/*
 * Lets Glide's annotation processor register an app-wide module; it adds no configuration.
 */
package com.alvebex.selector;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

}

/*
 * Dagger subcomponent that injects a WebViewActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.web.WebViewActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface WebViewActivityComponent  extends AndroidInjector<WebViewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebViewActivity>{}
}

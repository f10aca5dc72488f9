package app.di;

import app.bralaro.com.ui.search.SearchActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent; its generated builder receives the SearchActivity to inject.
 */
@Subcomponent
public interface SearchActivityComponent extends AndroidInjector<SearchActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SearchActivity>{}
}

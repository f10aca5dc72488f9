/*
 * Dagger subcomponent that injects an EditProfileActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.personal.EditProfileActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditProfileActivityComponent extends AndroidInjector<EditProfileActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EditProfileActivity>{}
}

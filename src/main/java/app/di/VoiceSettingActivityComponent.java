/*
 * Dagger subcomponent that injects a VoiceSettingActivity's members, created through its nested
 * per-instance builder.
 */
package app.di;

import app.bralaro.com.ui.setting.VoiceSettingActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface VoiceSettingActivityComponent extends AndroidInjector<VoiceSettingActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<VoiceSettingActivity>{}
}

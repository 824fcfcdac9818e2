/*
 * Applies the position chosen on a three-position playback speed switch to the settings fragment's
 * shared settings object.
 */
package com.galveren.ienglish.speech.fragment;

import com.galveren.ienglish.speech.view.SwitchView;

class SpeedSwitchListener implements SwitchView.OnSwitchListener
{

    final SpeechSetFragment fragment;
    
    SpeedSwitchListener(SpeechSetFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onSwitch(int id)
    {
        // 三档分别对应0.5、1.0、1.5，设置后立即保存
        switch (id)
        {
            // Ids outside 0 to 2 match no case, leaving both the speed and the stored settings
            // unchanged.
            case 0:
                fragment.settings.setSpeed(0.5f);
                // Each case saves right after setting the speed, so the stored settings follow
                // every valid change of the switch.
                fragment.settingsStore.save(fragment.settings);
                break;
            case 1:
                fragment.settings.setSpeed(1.0f);
                fragment.settingsStore.save(fragment.settings);
                break;
            case 2:
                fragment.settings.setSpeed(1.5f);
                fragment.settingsStore.save(fragment.settings);
                break;
        }
    }
}

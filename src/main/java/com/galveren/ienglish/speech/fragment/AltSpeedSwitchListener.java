/*
 * Maps the three positions of the alternate-speed switch to an alternate speed on the settings
 * fragment's shared settings object. It saves that object at once, so each choice persists without
 * a separate save step.
 */
package com.galveren.ienglish.speech.fragment;

import com.galveren.ienglish.speech.view.SwitchView;

class AltSpeedSwitchListener implements SwitchView.OnSwitchListener
{

    final SpeechSetFragment fragment;
    
    AltSpeedSwitchListener(SpeechSetFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onSwitch(int id)
    {
        // Any id other than 0, 1 or 2 matches no case and leaves both the speed and the saved
        // settings unchanged.
        switch (id)
        {
            case 0:
                fragment.settings.setAltSpeed(0.5f);
                fragment.settingsStore.save(fragment.settings);
                break;
            case 1:
                fragment.settings.setAltSpeed(1.0f);
                fragment.settingsStore.save(fragment.settings);
                break;
            case 2:
                fragment.settings.setAltSpeed(1.5f);
                fragment.settingsStore.save(fragment.settings);
                break;
        }
    }
}

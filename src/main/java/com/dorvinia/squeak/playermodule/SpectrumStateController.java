/*
 * Keeps a list of SpectrumResponse listeners, with no equal entries, beside an
 * IPlayerSpectrumCallback binder stub. Because the constructor is private, instances can only be
 * created inside this class.
 */
package com.dorvinia.squeak.playermodule;

import com.dorvinia.squeak.common.base.IPlayerSpectrumCallback;
import com.dorvinia.squeak.common.base.listener.SpectrumResponse;

import java.util.ArrayList;
import java.util.List;

public class SpectrumStateController extends IPlayerSpectrumCallback.Stub implements SpectrumResponse {

    private List<SpectrumResponse> responses = new ArrayList<>();

    private SpectrumStateController() {
    }

    @Override
    public void onPlayerSpectrumCallback(float[] fft, int samplingRate) {
    }

    public void addResponse(SpectrumResponse response) {
        if (!responses.contains(response)) {
            responses.add(response);
        }
    }

    public void removeResponse(SpectrumResponse response) {
        // Removal goes through equals, and a listener that is not registered leaves the list
        // unchanged.
        if (responses.contains(response)) {
            responses.remove(response);
        }
    }
}

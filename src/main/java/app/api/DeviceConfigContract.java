/*
 * Pairs a view interface and a presenter interface for a device configuration screen. The view
 * supplies brand and model input and a VDeviceConfig, and shows loading, success or failure. The
 * presenter saves or generates the device, answers brand, model, serial and property queries, and
 * binds and unbinds views.
 */
package app.api;

import com.elrozo.virtual.remote.VDeviceConfig;

public final class DeviceConfigContract {
    public interface View2 extends ActivityHost<Presenter> {
        void showBrand(String brand);
        void showModel(String model);
        void showSuccess();

        void showLoading();

        void hideLoading();

        void showFailure();

        String getModelInput();

        String getBrandInput();

        VDeviceConfig getDeviceConfig();
    }

    public interface Presenter extends Callback {
        void saveDevice();

        void generateDevice();

        String getBrand();

        String getDeviceModel();

        String getSerial();

        /**
         * defVal is the value the caller wants back when key has no property.
         */
        String getProp(String key, String defVal);

        VDeviceConfig getDeviceConfig2();

        void bindView(View2 deviceView);

        void unbindView(View2 deviceView);
    }
}

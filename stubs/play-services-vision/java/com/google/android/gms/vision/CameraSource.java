/*
 * Stand-in for com.google.android.gms.vision.CameraSource of Google Play services' vision library,
 * which no registry here serves. The camera is a device: this opens android.hardware.Camera,
 * shows its preview on the holder and hands each preview frame to the detector.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    private final Detector<?> detector;
    private final int facing;
    private final boolean autoFocusEnabled;
    /**
     * The open camera, null while stopped.
     */
    private Camera camera;

    private CameraSource(Detector<?> detector, int facing, boolean autoFocusEnabled) {
        this.detector = detector;
        this.facing = facing;
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return this;
        }
        camera = openCamera();
        Camera.Parameters parameters = camera.getParameters();
        if (autoFocusEnabled && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setPreviewDisplay(holder);
        // Each frame is detected synchronously inside this preview callback, unlike Play services,
        // which hands frames to a separate processing thread.
        camera.setPreviewCallback((data, frameCamera) -> {
            Camera.Size size = frameCamera.getParameters().getPreviewSize();
            detector.receiveFrame(data, size.width, size.height);
        });
        camera.startPreview();
        return this;
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Stops the camera and releases the detector.
     */
    public void release() {
        stop();
        detector.release();
    }

    private Camera openCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return Camera.open(id);
            }
        }
        throw new IOException("No camera facing " + facing);
    }

    public static class Builder {
        private final Detector<?> detector;
        private int facing = CAMERA_FACING_BACK;
        private boolean autoFocusEnabled;

        /**
         * The context is ignored and neither argument is checked, unlike Play services, which
         * throws IllegalArgumentException for a null context or detector.
         */
        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            this.autoFocusEnabled = autoFocusEnabled;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector, facing, autoFocusEnabled);
        }
    }
}

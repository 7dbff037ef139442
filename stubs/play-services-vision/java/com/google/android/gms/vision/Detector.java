/*
 * Stand-in for com.google.android.gms.vision.Detector of Google Play services' vision library,
 * which no registry here serves: only the members the app calls. Camera frames come in through
 * receiveFrame; each frame's detections go to the processor.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    private Processor<T> processor;

    /**
     * Detects the items in an NV21 camera frame.
     */
    protected abstract SparseArray<T> detect(byte[] nv21, int width, int height);

    /**
     * Always true here, while the vision library returns false until its detector's files are on
     * the device.
     */
    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    public void receiveFrame(byte[] nv21, int width, int height) {
        Processor<T> current = processor;
        if (current != null) {
            current.receiveDetections(new Detections<>(detect(nv21, width, height)));
        }
    }

    public void release() {
        Processor<T> current = processor;
        processor = null;
        if (current != null) {
            current.release();
        }
    }
}

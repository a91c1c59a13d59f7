/*
 * Holds one captured touch sample (position, contact size, pressure, nanosecond timestamp, id of
 * the touched view and masked action code) as an immutable value, and renders it as a compact
 * JSON-style array.
 */
package app.touch.capture;

import app.device.model.BaseModel;

public class TouchEventData extends BaseModel {

    private double size;
    private double pressure;
    private double x;
    private double y;
    private long timestamp;
    private int viewId;
    private int action;


    public TouchEventData(double size, double pressure, double x, double y, long timestamp, int viewId, int action) {
        this.pressure = pressure;
        this.size = size;
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
        this.viewId = viewId;
        this.action = action;
    }

    public double getPressure() {
        return pressure;
    }

    public double getSize() {
        return size;
    }

    public int getAction() {
        return action;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getViewId() {
        return viewId;
    }

    /**
     * Fields come out in the order timestamp, x, y, size, pressure, viewId, action, and doubles
     * print in Java form, so a touch at (12, 40) gives "...,12.0,40.0,...".
     */
    public String toJsonString() {
        return "[" + timestamp + "," + x + "," + y + "," + size + "," + pressure + "," + viewId + "," + action + "]";
    }
}

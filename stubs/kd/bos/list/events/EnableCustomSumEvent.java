/*
 * Stand-in for the host's event that asks a list plug-in whether the list shows custom sums.
 */
package kd.bos.list.events;

/**
 * Carries the custom sum flag.
 */
public class EnableCustomSumEvent {
    private boolean enableCustomSum;

    /**
     * Whether custom sums are on; the host reads it.
     */
    public boolean isEnableCustomSum() {
        return enableCustomSum;
    }

    /**
     * Turns custom sums on or off.
     */
    public void setEnableCustomSum(boolean enableCustomSum) {
        this.enableCustomSum = enableCustomSum;
    }
}

/*
 * Plain holder read once when a tooltip is built; the colours are colour ints passed to the views.
 */
package com.bridazo.test.module.smartlocker.locker.screen.view.tips;

/**
 * What a tooltip shows and where: position 2 puts it below its anchor, any other value above.
 */
public class TipConfig {
    public CharSequence text;
    public int backgroundColor;
    public int textColor;
    public int position;
}

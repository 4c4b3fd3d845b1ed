package cn.com.sellato.view.component;

/** A label that shows an icon to click, such as the calendar icon beside a date field. */
public class AALabelTip extends AALabel {
}

/*
 * A single method, implemented by Labels, that renders a value in a NameStyle.
 */
package obnotix.apollo.format;

import obnotix.apollo.base.Labels;

/**
 * Anything that can be shown in a chosen naming style.
 */
public interface LabelFormattable {
    String format(Labels.NameStyle style);
}

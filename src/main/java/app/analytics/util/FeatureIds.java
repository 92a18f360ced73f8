package app.analytics.util;

/**
 * <p>bool 资源的ID
 */
public final class FeatureIds {

    /**
     * These are fixed values. They must equal the generated bool resource ids.
     */
    public final static int use_net_test = 2131034127;

    public final static int is_multi_languages = 2131034121;

    public final static int abc_allow_stacked_button_bar = 2131034113;

    public final static int abc_action_bar_embed_tabs = 2131034112;

    public final static int abc_config_actionMenuItemAllCaps = 2131034114;

}

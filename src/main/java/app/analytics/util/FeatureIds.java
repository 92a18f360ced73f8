package app.analytics.util;

import com.android.mapweather.R;

/**
 * <p>bool 资源的ID
 */
public final class FeatureIds {

    /**
     * The fixed values must equal the generated bool resource ids; is_multi_languages, the one
     * that is read, takes its id from R.
     */
    public final static int use_net_test = 2131034127;

    public final static int is_multi_languages = R.bool.is_multi_languages;

    public final static int abc_allow_stacked_button_bar = 2131034113;

    public final static int abc_action_bar_embed_tabs = 2131034112;

    public final static int abc_config_actionMenuItemAllCaps = 2131034114;

}

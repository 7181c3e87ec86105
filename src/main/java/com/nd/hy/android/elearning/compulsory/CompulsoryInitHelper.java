/*
 * Sets up the compulsory-learning module by recording an environment and a component, applying
 * them in init, and wiring storage and dependencies in the onInitialize hook. initCompulsoryEnv
 * has to run before init, because init reads only the values stored by then and skips any that are
 * still null. initBuild resets the init state and calls create on the single eager instance, which
 * extends HermesAppHelper, while recycle calls destroy on that same instance. Each step of init is
 * wrapped on its own, so one failure is logged and the later steps still run.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.initial.ComplusoryPlatfrom;
import com.nd.hy.android.elearning.compulsory.inject.component.DaggerProLibsComponent;
import com.nd.hy.android.elearning.compulsory.inject.component.LibsComponent;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.config.CompulsoryGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class CompulsoryInitHelper extends HermesAppHelper {

	/**
	 * Codes for mInitState; inside this class the field is only ever set to INITSTATE_INITING, by
	 * its initializer and by initBuild.
	 */
	public static final int INITSTATE_FAIL = 3;
	public static final int INITSTATE_INITING = 1;
	public static final int INITSTATE_SUCCESS = 2;
	public static int mInitState = INITSTATE_INITING;
	/**
	 * Stays null until initCompulsoryEnv runs, and init passes it to ElearningConfigs only when it
	 * is non-null.
	 */
	static ProtocolConstant.ENV_TYPE mEnvType;

	/**
	 * Created eagerly so that the static entry points can drive the lifecycle methods of one
	 * shared instance.
	 */
	private static final CompulsoryInitHelper INSTANCE = new CompulsoryInitHelper();
	/**
	 * Set only by the two-argument initCompulsoryEnv, and init uses it to read and cache the
	 * server host.
	 */
	static ComponentBase mComponentBase;

    public static void initBuild(Context context) {
        // The state goes back to INITSTATE_INITING before every create, including a repeated
        // build.
        mInitState = INITSTATE_INITING;
        INSTANCE.create(context);
    }

	/**
	 * Maps the environment to DataModule.PLATFORM, with TEST mapping to TEST100; any other value,
	 * null included, takes the else branch and becomes FORMAL, while mEnvType keeps the raw value.
	 */
	public static void  initCompulsoryEnv(ProtocolConstant.ENV_TYPE env_type) {
		mEnvType = env_type;
		if(env_type == ProtocolConstant.ENV_TYPE.FORMAL) {
			DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
		} else if(env_type == ProtocolConstant.ENV_TYPE.PRE_FORMAL) {
			DataModule.PLATFORM = ComplusoryPlatfrom.PRE_FORMAL;
		} else if(env_type == ProtocolConstant.ENV_TYPE.TEST) {
			DataModule.PLATFORM = ComplusoryPlatfrom.TEST100;
		} else if(env_type == ProtocolConstant.ENV_TYPE.AWS) {
			DataModule.PLATFORM = ComplusoryPlatfrom.AWS;
		} else if(env_type == ProtocolConstant.ENV_TYPE.PARTY_HOME) {
			DataModule.PLATFORM = ComplusoryPlatfrom.PARTY_HOME;
		} else {
			DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
		}
	}

	/**
	 * Does the same mapping as the one-argument overload but also stores the component, so that
	 * init will read the host config for it.
	 */
	public static void  initCompulsoryEnv(ProtocolConstant.ENV_TYPE env_type,ComponentBase componentBase) {
		mComponentBase=componentBase;
		mEnvType = env_type;
		if(env_type == ProtocolConstant.ENV_TYPE.FORMAL) {
			DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
		} else if(env_type == ProtocolConstant.ENV_TYPE.PRE_FORMAL) {
			DataModule.PLATFORM = ComplusoryPlatfrom.PRE_FORMAL;
		} else if(env_type == ProtocolConstant.ENV_TYPE.TEST) {
			DataModule.PLATFORM = ComplusoryPlatfrom.TEST100;
		} else if(env_type == ProtocolConstant.ENV_TYPE.AWS) {
			DataModule.PLATFORM = ComplusoryPlatfrom.AWS;
		} else if(env_type == ProtocolConstant.ENV_TYPE.PARTY_HOME) {
			DataModule.PLATFORM = ComplusoryPlatfrom.PARTY_HOME;
		} else {
			DataModule.PLATFORM = ComplusoryPlatfrom.FORMAL;
		}
	}

	/**
	 * Reads the host for this component under the keys eforcelearn and host, then caches it in
	 * AppFactoryConfWrapper; a blank result is cached as an empty string instead of as itself.
	 */
	public static void initFactoryConf(ComponentBase componentBase) {

		try {

			// A null componentBase throws here; the catch below logs only the message, so nothing
			// gets cached.
			Ln.d("componentBase.getId():"+componentBase.getId());
			AppFactoryConfWrapper mConfigWrapper = null;
			String host = EleConfigPropertyUtils.getServerHost(
					componentBase.getId(),
					"eforcelearn".toLowerCase(), "host".toLowerCase());
			Log.d("ele_compulsory_host","readAppfactoryConf host="+host);
			if (StringUtil.isBlank(host)) {
				host = "";
			}

			mConfigWrapper = AppFactoryConfWrapper.getInstance(AppContextUtils.getContext());
			mConfigWrapper.cacheHost(host);
		} catch (Exception e) {
			Ln.d(e.getMessage());
		}
	}

	/**
	 * Each stage is caught on its own, so a failure in the host config or in ElearningConfigs.init
	 * does not stop the event registration.
	 */
	public static void init(Context context) {
		try {
			if (mComponentBase != null) {
				initFactoryConf(mComponentBase);
			}

		} catch (Exception e) {
            Ln.d(e.getMessage());
        }
		try {
			if (mEnvType != null) {
                ElearningConfigs.init(mEnvType);
			}

		} catch (Exception e) {
            Ln.d(e.getMessage());
        }

		initThirdPartyCfg(context);

		try {
			// Registers for event_send_drag_tab_count under BadgetHelper's component id; a failure
			// is printed and not rethrown.
			AppFactory.instance().registerEvent(context, "event_send_drag_tab_count", BadgetHelper.INSTANCE.mComponentId, "event_send_drag_tab_count", true);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private static void initThirdPartyCfg(Context ctx) {
	}

	@Override protected void onInitialize(Context ctx) {
		super.onInitialize(ctx);
		// FlowManager.init has to come before initModule registers the generated database holder
		// that the module uses.
		FlowManager.init(new FlowConfig.Builder(ctx).build());
		FlowManager.initModule(CompulsoryGeneratedDatabaseHolder.class);
		// Builds the Dagger libs and data components before UCManagerUtil is initialized with the
		// application context.
		LibsComponent.Instance.init(DaggerProLibsComponent.builder().build());
		DataComponent.Instance.init(DaggerProDataComponent.builder().build());
		HermesLogger.setDebug(HermesLogger.D);
		UCManagerUtil.INSTANCE.init(AppContextUtils.getContext());
	}

	@Override protected void afterCreate() {
	}

	@Override protected void onDestroy() {
	}

	public static void recycle() {
		INSTANCE.destroy();
	}
}

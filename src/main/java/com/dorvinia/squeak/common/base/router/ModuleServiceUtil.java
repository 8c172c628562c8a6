package com.dorvinia.squeak.common.base.router;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import com.luojilab.component.componentlib.router.Router;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.router.provider.analysis.IAnasisModuleService;
import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.squeak.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMGroupConfigService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMInviteService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMModuleService;
import com.dorvinia.squeak.common.base.router.provider.im.IIMSceneService;
import com.dorvinia.squeak.common.base.router.provider.im.IRYMessageUtilService;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveEngineService;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveModuleServiceKt;
import com.dorvinia.squeak.common.base.router.provider.live.ILiveRoomVolumeGradientService;
import com.dorvinia.squeak.common.base.router.provider.login_tiya.ILoginTiyaService;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairSceneService;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairService;
import com.dorvinia.squeak.common.base.router.provider.pay.IPayModuleService;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerService;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerSpectrumControllerService;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerStateControllerService;
import com.dorvinia.squeak.common.base.router.provider.record.IModuleService;
import com.dorvinia.squeak.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.squeak.common.base.router.provider.record.IRecordSceneService;
import com.dorvinia.squeak.common.base.router.provider.rtc.IRTCModuleService;
import com.dorvinia.squeak.common.base.router.provider.share.IShareModuleService;
import com.dorvinia.squeak.common.base.router.provider.user.IUserModuleService;
import com.dorvinia.squeak.common.base.router.provider.user.IUserSceneService;

public class ModuleServiceUtil {
    /**
     * Returns null for a null class; a service not registered yet is looked up again on each call.
     */
    private static <T extends IBaseService> T getModuleService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // The simple name is the lookup key, e.g. IHostModuleService.class gives
        // "IHostModuleService", so two interfaces with the same simple name in different packages
        // map to one entry.
        String simpleName = clazz.getSimpleName();
        // The cast is unchecked. A service registered under the name but of another type fails
        // with ClassCastException where the result is assigned to a typed field.
        Object service = Router.getInstance().getService(simpleName);
        if (service != null) {
            return (T) service;
        }
        // Not registered yet: the groups below keep what this returns, so a stand-in looks the
        // service up again on every call and forwards to it.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, (proxy, method, args) -> {
            try {
                return method.invoke(Router.getInstance().getService(simpleName), args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }


    /**
     * Fields of an annotation type are implicitly public static final. Each lookup runs once, when
     * the group is first touched. A service not registered by then is reached through a stand-in
     * that finds it once its module has registered. If one lookup throws during that
     * initialization, every later access to this group fails too.
     */
    public @interface HostService {
        IHostModuleService module = ModuleServiceUtil.getModuleService(IHostModuleService.class);
        ILzAppMgrService LzAppMgr = ModuleServiceUtil.getModuleService(ILzAppMgrService.class);
    }

    /**
     * Every group below follows the same rules: fields are resolved together on first use of the
     * group, and the result is cached permanently.
     */
    public @interface RecordService {
        IRecordManagerService recordManager = ModuleServiceUtil.getModuleService(IRecordManagerService.class);
        IModuleService module = ModuleServiceUtil.getModuleService(IModuleService.class);
        IRecordSceneService scene = ModuleServiceUtil.getModuleService(IRecordSceneService.class);
    }


    public @interface UserService {
        IUserModuleService module = ModuleServiceUtil.getModuleService(IUserModuleService.class);
        IUserSceneService scene = ModuleServiceUtil.getModuleService(IUserSceneService.class);
    }

    public @interface PlayerService {
        IPlayerService player = ModuleServiceUtil.getModuleService(IPlayerService.class);
        IPlayerStateControllerService playerStateController = ModuleServiceUtil.getModuleService(IPlayerStateControllerService.class);
        IPlayerSpectrumControllerService playerSpectrumController = ModuleServiceUtil.getModuleService(IPlayerSpectrumControllerService.class);
    }

    public @interface IMService {
        IRYMessageUtilService ryMessageUtil = ModuleServiceUtil.getModuleService(IRYMessageUtilService.class);
        IIMModuleService module = ModuleServiceUtil.getModuleService(IIMModuleService.class);
        IIMSceneService scene = ModuleServiceUtil.getModuleService(IIMSceneService.class);
        IIMGroupConfigService groupConfig = ModuleServiceUtil.getModuleService(IIMGroupConfigService.class);
        IIMInviteService invite = ModuleServiceUtil.getModuleService(IIMInviteService.class);
    }


    public @interface PairService {
        IPairService module = ModuleServiceUtil.getModuleService(IPairService.class);
        IPairSceneService scene = ModuleServiceUtil.getModuleService(IPairSceneService.class);
    }


    public @interface LiveService {
        ILiveModuleService module = ModuleServiceUtil.getModuleService(ILiveModuleService.class);
        ILiveModuleServiceKt moduleKt = ModuleServiceUtil.getModuleService(ILiveModuleServiceKt.class);
        ILiveEngineService engine = ModuleServiceUtil.getModuleService(ILiveEngineService.class);
        ILiveRoomVolumeGradientService volumeGradient = ModuleServiceUtil.getModuleService(ILiveRoomVolumeGradientService.class);
    }

    public @interface PayService {
        IPayModuleService module = ModuleServiceUtil.getModuleService(IPayModuleService.class);
    }

    public @interface AnalysisService {
        IAnasisModuleService module = ModuleServiceUtil.getModuleService(IAnasisModuleService.class);
    }

    public @interface ShareService {
        IShareModuleService module = ModuleServiceUtil.getModuleService(IShareModuleService.class);
    }

    public @interface LoginTiyaService {
        ILoginTiyaService module = ModuleServiceUtil.getModuleService(ILoginTiyaService.class);
    }

    public @interface RTCService {
        IRTCModuleService module = ModuleServiceUtil.getModuleService(IRTCModuleService.class);
    }

}

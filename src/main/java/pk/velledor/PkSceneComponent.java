/*
 * Declares the contract for one PK scene component. It covers a lifecycle of creation, PK start
 * inside an optional activity and container, and PK end. It also covers adding and removing the
 * component and exposing its view. On top of that it provides same-screen PK queries and updates:
 * scores, snapshot, host audio settings and listener registration.
 */
package pk.velledor;

import samescreen.SameScreenPkSnapshot;

import pkcomponent.PkBaseComponent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.fennero.core.pk.PkHostAudioSetting;
import com.yy.mobile.plugin.fennero.core.pk.SameScreenPkListener;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementations must also meet the PkBaseComponent contract. componentView and
 * getSameScreenPkSnapshot may return null, so callers must check for it. The two score maps are
 * annotated not null, so an empty map, not null, signals that there are no scores.
 */
public interface PkSceneComponent extends PkBaseComponent {

    /**
     * 获取场景类型
     */
    int getPkSceneType();

    /**
     * 初始化创建本组件
     */
    void onCreate();

    /**
     * PK开始
     */
    void onPkStart(@Nullable Activity activity, @Nullable ViewGroup topContainer);

    /**
     * PK结束
     */
    void onPkEnd();

    /**
     * 获取本组件的view
     */
    @Nullable View componentView();

    /**
     * 展示指定用户的卡片
     */
    void showCard(long onLineUid);

    /**
     * 更新同屏PK主播的音频设置
     */
    void updateSameScreenPkHostAudioSetting(long hostUid, long guestUid, int guestMicStatus, int hostMicStatus,
                                            @NotNull PkHostAudioSetting audioSetting);

    /**
     * 获取同屏PK中用户的分数
     */
    @NotNull Map<Long, Long> getSameScreenPkUserScore(boolean isRival);

    /**
     * 获取按用户统计的PK分数
     */
    @NotNull Map<Long, Long> getPkScoreWithUser();

    /**
     * PK对战组件是否显示
     */
    boolean getSeltaLixComponentShowState();

    /**
     * PK对战组件的状态
     */
    int getSeltaLixComponentState();

    /**
     * 刷新同屏PK快照
     */
    void refreshSameScreenPkSnapshot();

    /**
     * 添加组件
     */
    void addComponent();

    /**
     * 移除组件
     */
    void removeComponent();

    /**
     * 获取同屏PK快照
     */
    @Nullable SameScreenPkSnapshot getSameScreenPkSnapshot();

    /**
     * 增加同屏PK监听器
     */
    void addSameScreenPkListener(@NotNull SameScreenPkListener pkListener);

    /**
     * 移除同屏PK监听器
     */
    void removeSameScreenPkListener(@NotNull SameScreenPkListener pkListener);

}

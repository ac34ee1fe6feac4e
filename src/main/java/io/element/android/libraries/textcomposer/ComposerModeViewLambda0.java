/*
 * Re-invokes one of 23 composables selected by $r8$classId, rebuilding the call from the values
 * stored in f$0 to f$3. invoke takes a GapComposer and a boxed Integer. It casts the stored
 * objects to the parameter types of the chosen target and passes f$3, with its lowest bit set,
 * through EffectsKt.updateChangedFlags. In most cases f$0 holds the state or data, f$1 a callback,
 * navigator, or helper, and f$2 the Modifier. Cases 8, 11, 12, 19 and 21 depart from that layout.
 * Every branch returns Unit.INSTANCE.
 */
package io.element.android.libraries.textcomposer;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;
import androidx.core.view.WindowCompat;
import androidx.media3.common.MediaMetadata;
import androidx.work.ConfigurationKt;
import androidx.work.OperationKt;

import io.element.android.features.reportroom.impl.ReportRoomPresenter;
import io.element.android.features.reportroom.impl.ReportRoomState;
import io.element.android.features.reportroom.impl.ReportRoomViewKt;
import io.element.android.features.rolesandpermissions.impl.permissions.ChangeRoomPermissionsState;
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsNavigator;
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsState;
import io.element.android.features.rolesandpermissions.impl.root.RolesAndPermissionsViewKt;
import io.element.android.features.roomdetails.impl.members.RoomMemberListNode;
import io.element.android.features.roomdetails.impl.members.RoomMemberListState;
import io.element.android.features.roomdetails.impl.members.RoomMemberListViewKt;
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsState;
import io.element.android.features.roomdetails.impl.notificationsettings.RoomNotificationSettingsViewKt;
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditState;
import io.element.android.features.roomdetailsedit.impl.RoomDetailsEditViewKt;
import io.element.android.features.securebackup.impl.setup.SecureBackupSetupState;
import io.element.android.features.securityandprivacy.impl.editroomaddress.EditRoomAddressState;
import io.element.android.features.securityandprivacy.impl.editroomaddress.RoomAliasKt;
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyState;
import io.element.android.features.securityandprivacy.impl.root.SecurityAndPrivacyViewKt;
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer;
import io.element.android.features.viewfolder.impl.file.ColorationMode;
import io.element.android.features.viewfolder.impl.file.FileContentKt;
import io.element.android.features.viewfolder.impl.file.ViewFileState;
import io.element.android.features.viewfolder.impl.file.ViewFileViewKt;
import io.element.android.libraries.architecture.AsyncData;
import io.element.android.libraries.mediaviewer.api.MediaInfo;
import io.element.android.libraries.mediaviewer.api.local.LocalMedia;
import io.element.android.libraries.mediaviewer.impl.local.audio.MediaAudioViewKt;
import io.element.android.libraries.mediaviewer.impl.local.pdf.PdfViewerKt;
import io.element.android.libraries.mediaviewer.impl.local.pdf.PdfViewerState;
import io.element.android.libraries.textcomposer.model.MessageComposerMode$Special;
import io.element.android.libraries.troubleshoot.impl.TroubleshootNotificationsState;
import io.element.android.libraries.troubleshoot.impl.TroubleshootTestSuiteKt;
import io.element.android.libraries.troubleshoot.impl.TroubleshootTestSuiteState;
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryState;
import io.element.android.libraries.troubleshoot.impl.history.PushHistoryViewKt;

import kotlin.Unit;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.collections.immutable.ImmutableList;

public final class ComposerModeViewLambda0 implements Function2 {
    // Selects which composable this shared lambda class recomposes.
    public final int $r8$classId;
    /**
     * The three object slots are untyped, and each case gives them its own meaning through casts.
     * A slot holding the wrong type throws ClassCastException inside invoke, while a null slot is
     * passed on as null.
     */
    public Object f$0;
    public Object f$1;
    public Object f$2;
    /**
     * Changed-flags word that is forwarded to the target after bit 0 is forced on. It stays 0
     * unless a caller assigns it.
     */
    public int f$3;

    /**
     * Only the selector is set here. The four data fields are public and must be filled in by the
     * creator before invoke runs, or the target receives nulls and a zero flags word.
     */
    public ComposerModeViewLambda0(int i) {
        this.$r8$classId = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Ids 0 through 21 have their own branches. Any other value, including a negative one,
        // reaches the default branch and renders the push history view.
        switch (this.$r8$classId) {
            case 0:
                MessageComposerMode$Special special = (MessageComposerMode$Special) this.f$0;
                Function0 function0 = (Function0) this.f$1;
                Modifier modifier = (Modifier) this.f$2;
                int i = this.f$3;
                ((Integer) obj2).intValue();
                // The unboxed obj2 just above is discarded and only checks the type: a non-Integer
                // throws ClassCastException and a null throws NullPointerException. OR-ing with 1
                // sets the lowest flag bit, so f$3 = 4 becomes 5 and f$3 = 5 stays 5, before
                // updateChangedFlags adjusts the word.
                TextComposerKt.ComposerModeView(special, function0, modifier, (GapComposer) obj, EffectsKt.updateChangedFlags(i | 1));
                return Unit.INSTANCE;
            case 1:
                Function0 function02 = (Function0) this.f$1;
                Function0 function03 = (Function0) this.f$0;
                Function0 function04 = (Function0) this.f$2;
                int i2 = this.f$3;
                ((Integer) obj2).intValue();
                // The argument order differs from the field order here. f$1 is passed as the first
                // callback and f$0 as the second, with f$2 third.
                WindowCompat.RageshakeDialogContent(function02, function03, function04, (GapComposer) obj, EffectsKt.updateChangedFlags(i2 | 1));
                return Unit.INSTANCE;
            case 2:
                ReportRoomState reportRoomState = (ReportRoomState) this.f$0;
                Function0 function05 = (Function0) this.f$1;
                Modifier modifier2 = (Modifier) this.f$2;
                int i3 = this.f$3;
                ((Integer) obj2).intValue();
                ReportRoomViewKt.ReportRoomView(reportRoomState, function05, modifier2, (GapComposer) obj, EffectsKt.updateChangedFlags(i3 | 1));
                return Unit.INSTANCE;
            case 3:
                ChangeRoomPermissionsState changeRoomPermissionsState = (ChangeRoomPermissionsState) this.f$0;
                Function1 function1 = (Function1) this.f$1;
                Modifier modifier3 = (Modifier) this.f$2;
                int i4 = this.f$3;
                ((Integer) obj2).intValue();
                // The second slot holds a Function1 rather than a Function0, so it carries a
                // one-argument callback.
                ConfigurationKt.ChangeRoomPermissionsView(changeRoomPermissionsState, function1, modifier3, (GapComposer) obj, EffectsKt.updateChangedFlags(i4 | 1));
                return Unit.INSTANCE;
            case 4:
                RolesAndPermissionsState rolesAndPermissionsState = (RolesAndPermissionsState) this.f$0;
                RolesAndPermissionsNavigator rolesAndPermissionsNavigator = (RolesAndPermissionsNavigator) this.f$1;
                Modifier modifier4 = (Modifier) this.f$2;
                int i5 = this.f$3;
                ((Integer) obj2).intValue();
                // f$1 here is a navigator object, not a lambda. The view receives it whole and
                // does not get separate callbacks.
                RolesAndPermissionsViewKt.RolesAndPermissionsView(rolesAndPermissionsState, rolesAndPermissionsNavigator, modifier4, (GapComposer) obj, EffectsKt.updateChangedFlags(i5 | 1));
                return Unit.INSTANCE;
            case 5:
                RoomMemberListState roomMemberListState = (RoomMemberListState) this.f$0;
                RoomMemberListNode roomMemberListNode = (RoomMemberListNode) this.f$1;
                Modifier modifier5 = (Modifier) this.f$2;
                int i6 = this.f$3;
                ((Integer) obj2).intValue();
                // The member list view receives a RoomMemberListNode from f$1 alongside its state.
                RoomMemberListViewKt.RoomMemberListView(roomMemberListState, roomMemberListNode, modifier5, (GapComposer) obj, EffectsKt.updateChangedFlags(i6 | 1));
                return Unit.INSTANCE;
            case 6:
                RoomNotificationSettingsState roomNotificationSettingsState = (RoomNotificationSettingsState) this.f$0;
                Function0 onEditDefaultNotificationClicked = (Function0) this.f$1;
                Modifier modifier6 = (Modifier) this.f$2;
                int i7 = this.f$3;
                ((Integer) obj2).intValue();
                // Only the user-defined variant of the notification settings view is called here,
                // with the edit-default callback taken from f$1.
                RoomNotificationSettingsViewKt.UserDefinedRoomNotificationSettingsView(roomNotificationSettingsState, onEditDefaultNotificationClicked, modifier6, (GapComposer) obj, EffectsKt.updateChangedFlags(i7 | 1));
                return Unit.INSTANCE;
            case 7:
                RoomDetailsEditState roomDetailsEditState = (RoomDetailsEditState) this.f$0;
                Function0 onSuccess = (Function0) this.f$1;
                Modifier modifier7 = (Modifier) this.f$2;
                int i8 = this.f$3;
                ((Integer) obj2).intValue();
                // f$1 carries the success callback that is handed to the edit view.
                RoomDetailsEditViewKt.RoomDetailsEditView(roomDetailsEditState, onSuccess, modifier7, (GapComposer) obj, EffectsKt.updateChangedFlags(i8 | 1));
                return Unit.INSTANCE;
            case 8:
                ColumnScopeInstance columnScopeInstance = (ColumnScopeInstance) this.f$0;
                SecureBackupSetupState secureBackupSetupState = (SecureBackupSetupState) this.f$2;
                Function0 function06 = (Function0) this.f$1;
                int i9 = this.f$3;
                ((Integer) obj2).intValue();
                // Unlike most branches, the state comes from f$2 and the callback from f$1. f$0 is
                // a column scope that becomes the first argument, and no Modifier is passed.
                OperationKt.Buttons(columnScopeInstance, secureBackupSetupState, function06, (GapComposer) obj, EffectsKt.updateChangedFlags(i9 | 1));
                return Unit.INSTANCE;
            case 9:
                EditRoomAddressState editRoomAddressState = (EditRoomAddressState) this.f$0;
                Function0 onBackClick = (Function0) this.f$1;
                Modifier modifier8 = (Modifier) this.f$2;
                int i10 = this.f$3;
                ((Integer) obj2).intValue();
                // Same layout as the common pattern: the state, a back callback in f$1, and the
                // Modifier in f$2.
                RoomAliasKt.EditRoomAddressView(editRoomAddressState, onBackClick, modifier8, (GapComposer) obj, EffectsKt.updateChangedFlags(i10 | 1));
                return Unit.INSTANCE;
            case 10:
                SecurityAndPrivacyState securityAndPrivacyState = (SecurityAndPrivacyState) this.f$0;
                Function1 function12 = (Function1) this.f$1;
                Modifier modifier9 = (Modifier) this.f$2;
                int i11 = this.f$3;
                ((Integer) obj2).intValue();
                // The second slot is a Function1 callback passed on unchanged.
                SecurityAndPrivacyViewKt.SecurityAndPrivacyView(securityAndPrivacyState, function12, modifier9, (GapComposer) obj, EffectsKt.updateChangedFlags(i11 | 1));
                return Unit.INSTANCE;
            case 11:
                ReportRoomPresenter reportRoomPresenter = (ReportRoomPresenter) this.f$0;
                String str = (String) this.f$1;
                Function1 function13 = (Function1) this.f$2;
                int i12 = this.f$3;
                ((Integer) obj2).intValue();
                // Calls an instance method on the presenter stored in f$0 instead of a top-level
                // function. f$1 supplies a String and f$2 a one-argument callback, with no
                // Modifier.
                reportRoomPresenter.RoomAddressStateEffect(str, function13, (GapComposer) obj, EffectsKt.updateChangedFlags(i12 | 1));
                return Unit.INSTANCE;
            case 12:
                DefaultTextFileViewer defaultTextFileViewer = (DefaultTextFileViewer) this.f$0;
                ImmutableList immutableList = (ImmutableList) this.f$1;
                Modifier modifier10 = (Modifier) this.f$2;
                int i13 = this.f$3;
                ((Integer) obj2).intValue();
                // f$0 is the viewer that Render is called on, so the target receives one argument
                // fewer than the other branches. The list comes from f$1 and the Modifier from
                // f$2.
                defaultTextFileViewer.Render(immutableList, modifier10, (GapComposer) obj, EffectsKt.updateChangedFlags(i13 | 1));
                return Unit.INSTANCE;
            case 13:
                ImmutableList immutableList2 = (ImmutableList) this.f$0;
                ColorationMode coloration = (ColorationMode) this.f$1;
                Modifier modifier11 = (Modifier) this.f$2;
                int i14 = this.f$3;
                ((Integer) obj2).intValue();
                // The list comes from f$0 and the coloration mode from f$1, the reverse slot order
                // of the Render branch above.
                FileContentKt.FileContent(immutableList2, coloration, modifier11, (GapComposer) obj, EffectsKt.updateChangedFlags(i14 | 1));
                return Unit.INSTANCE;
            case 14:
                ViewFileState viewFileState = (ViewFileState) this.f$0;
                Function0 onBackClick2 = (Function0) this.f$1;
                Modifier modifier12 = (Modifier) this.f$2;
                int i15 = this.f$3;
                ((Integer) obj2).intValue();
                // The file state and back callback follow the common state, callback, Modifier
                // layout.
                ViewFileViewKt.ViewFileView(viewFileState, onBackClick2, modifier12, (GapComposer) obj, EffectsKt.updateChangedFlags(i15 | 1));
                return Unit.INSTANCE;
            case 15:
                MediaInfo mediaInfo = (MediaInfo) this.f$0;
                MediaMetadata mediaMetadata = (MediaMetadata) this.f$1;
                Modifier modifier13 = (Modifier) this.f$2;
                int i16 = this.f$3;
                ((Integer) obj2).intValue();
                // f$1 holds a MediaMetadata object that is passed beside the MediaInfo, not a
                // callback.
                MediaAudioViewKt.AudioInfoView(mediaInfo, mediaMetadata, modifier13, (GapComposer) obj, EffectsKt.updateChangedFlags(i16 | 1));
                return Unit.INSTANCE;
            case 16:
                PdfViewerState pdfViewerState = (PdfViewerState) this.f$0;
                Function0 onShareClick = (Function0) this.f$1;
                Modifier modifier14 = (Modifier) this.f$2;
                int i17 = this.f$3;
                ((Integer) obj2).intValue();
                PdfViewerKt.PdfViewer(pdfViewerState, onShareClick, modifier14, (GapComposer) obj, EffectsKt.updateChangedFlags(i17 | 1));
                return Unit.INSTANCE;
            case 17:
                LocalMedia localMedia = (LocalMedia) this.f$0;
                DefaultTextFileViewer fileViewer = (DefaultTextFileViewer) this.f$1;
                Modifier modifier15 = (Modifier) this.f$2;
                int i18 = this.f$3;
                ((Integer) obj2).intValue();
                // The DefaultTextFileViewer sits in f$1 here, the second slot, whereas the Render
                // branch keeps it in f$0.
                EnumEntriesKt.TextFileView(localMedia, fileViewer, modifier15, (GapComposer) obj, EffectsKt.updateChangedFlags(i18 | 1));
                return Unit.INSTANCE;
            case 18:
                AsyncData asyncData = (AsyncData) this.f$0;
                DefaultTextFileViewer defaultTextFileViewer2 = (DefaultTextFileViewer) this.f$1;
                Modifier modifier16 = (Modifier) this.f$2;
                int i19 = this.f$3;
                ((Integer) obj2).intValue();
                // This branch has the same layout as case 17 but passes AsyncData instead of
                // LocalMedia as the first argument.
                EnumEntriesKt.TextFileContentView(asyncData, defaultTextFileViewer2, modifier16, (GapComposer) obj, EffectsKt.updateChangedFlags(i19 | 1));
                return Unit.INSTANCE;
            case 19:
                // The key is forwarded without a cast, so any object, including null, is accepted.
                Object key = this.f$0;
                Function0 function07 = (Function0) this.f$1;
                Function1 function15 = (Function1) this.f$2;
                int i20 = this.f$3;
                ((Integer) obj2).intValue();
                // Two callbacks follow: a Function0 from f$1 and a Function1 from f$2. No Modifier
                // is passed.
                TextComposerKt.SoftKeyboardEffect(key, function07, function15, (GapComposer) obj, EffectsKt.updateChangedFlags(i20 | 1));
                return Unit.INSTANCE;
            case 20:
                TroubleshootNotificationsState troubleshootNotificationsState = (TroubleshootNotificationsState) this.f$0;
                Function0 openAppSettings = (Function0) this.f$1;
                Modifier modifier17 = (Modifier) this.f$2;
                int i21 = this.f$3;
                ((Integer) obj2).intValue();
                TroubleshootTestSuiteKt.TroubleshootNotificationsView(troubleshootNotificationsState, openAppSettings, modifier17, (GapComposer) obj, EffectsKt.updateChangedFlags(i21 | 1));
                return Unit.INSTANCE;
            case 21:
                ColumnScopeInstance columnScopeInstance2 = (ColumnScopeInstance) this.f$0;
                TroubleshootTestSuiteState troubleshootTestSuiteState = (TroubleshootTestSuiteState) this.f$1;
                Function1 function14 = (Function1) this.f$2;
                int i22 = this.f$3;
                ((Integer) obj2).intValue();
                // As in case 8, a column scope is passed first. Here the state stays in f$1 and
                // the callback in f$2.
                TroubleshootTestSuiteKt.TestSuiteView(columnScopeInstance2, troubleshootTestSuiteState, function14, (GapComposer) obj, EffectsKt.updateChangedFlags(i22 | 1));
                return Unit.INSTANCE;
            default:
                PushHistoryState pushHistoryState = (PushHistoryState) this.f$0;
                Function0 function08 = (Function0) this.f$1;
                Modifier modifier18 = (Modifier) this.f$2;
                int i23 = this.f$3;
                ((Integer) obj2).intValue();
                // Fallback for every id outside 0 through 21. It uses the common state, callback,
                // Modifier layout.
                PushHistoryViewKt.PushHistoryView(pushHistoryState, function08, modifier18, (GapComposer) obj, EffectsKt.updateChangedFlags(i23 | 1));
                return Unit.INSTANCE;
        }
    }
}

/*
 * Robolectric tests of the tab screen's lists: favourites that survive a restart of the data
 * manager, downloads that are saved, shown offline and deleted, and downloads that are cancelled
 * or cut off. setUp builds the tabs with the network off and waits for the configure model and the
 * list view. It then turns the network back on, sets the play count to 0 and the free limit to 5,
 * so a download can be counted without reaching the limit. The helpers page, rows and count locate
 * the fragment of a given class and its RecyclerView, which they lay out. In these tests
 * getListData(3) holds the favourites and getListData(11) the downloads.
 */
package com.jalvora.video43;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.jalvora.video43.adapter.ToyAdapter;
import com.jalvora.video43.dataMng.ToyTotalDataManager;
import com.jalvora.video43.fragment.FragmentFavoriteVideo;
import com.jalvora.video43.fragment.FragmentOfflineVideo;
import com.jalvora.video43.fragment.FragmentTopVideo;
import com.jalvora.video43.fragment.ToyListFragment;
import com.jalvora.video43.model.ChannelModel;
import com.jalvora.video43.setting.ToySettingManager;
import com.jalvora.video43.ypylibs.utils.ApplicationUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OfflineListsTest {
    private LocalServer server;
    private ToyTabMainActivity tabs;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        Driver.network(false);
        tabs = Robolectric.buildActivity(ToyTabMainActivity.class).setup().get();
        Driver.waitFor(() -> tabs.mTotalMng.getConfigureModel() != null && tabs.findViewById(R.id.list_datas) != null);
        Driver.settle(300);
        Driver.network(true);
        ToySettingManager.setPlayTime(tabs, 0);
        tabs.mTotalMng.setMaximumFreeVideo(5);
    }

    @After
    public void tearDown() {
        Driver.network(true);
    }

    /**
     * Returns the first attached fragment of the given class. If none is found it throws an
     * AssertionError that names the class, so a missing page fails the test.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    private static RecyclerView rows(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.list_datas);
        // Without measure and layout the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static int count(Fragment fragment) {
        RecyclerView.Adapter<?> adapter = rows(fragment).getAdapter();
        // A list with no adapter yet counts as 0, so conditions can call count before the page has
        // loaded.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Test
    public void aFavouritedChannelShowsInFavouritesAfterARestartAndLeavesWhenUnfavourited() {
        FragmentTopVideo featured = page(FragmentTopVideo.class);
        // startGetData is declared on ToyListFragment and called here on the featured page. Eight
        // rows are expected from the data LocalServer provides.
        Driver.call(featured, ToyListFragment.class, "startGetData");
        Driver.waitFor(() -> count(featured) == 8);
        ToyAdapter.ChannelHolder row = (ToyAdapter.ChannelHolder) rows(featured).findViewHolderForAdapterPosition(0);
        String name = row.mTvName.getText().toString();

        // The first tap favourites the row, and favourites must then show one row.
        row.mBtnFavorite.performClick();
        FragmentFavoriteVideo favourites = page(FragmentFavoriteVideo.class);
        Driver.waitFor(() -> count(favourites) == 1);

        // A second tap unfavourites it and must empty both list 3 and the favourites page.
        row.mBtnFavorite.performClick();
        Driver.waitFor(() -> tabs.mTotalMng.getListData(3).isEmpty());
        Driver.waitFor(() -> count(favourites) == 0);

        row.mBtnFavorite.performClick();
        Driver.waitFor(() -> count(favourites) == 1);
        // onDestroy drops the manager, so getInstance builds a fresh one. readAllCache must bring
        // back the favourite with its name and its favourite flag.
        ToyTotalDataManager.getInstance(tabs).onDestroy();
        ToyTotalDataManager restarted = ToyTotalDataManager.getInstance(tabs);
        restarted.readAllCache(tabs);
        ArrayList<ChannelModel> saved = restarted.getListData(3);
        assertEquals(name, saved.get(0).getName());
        assertTrue(saved.get(0).isFavorite());

    }

    @Test
    public void aDownloadIsSavedShownOfflineAndDeletedAndACancelLeavesNoFile() throws Exception {
        ChannelModel video = new ChannelModel(3, "Teddy Bear Picnic", null);
        video.setLink(server.baseUrl + "/videos/3.mp4");
        // The saved file is named with the MD5 hash of the link plus ".vdata", inside the
        // directory for downloads.
        File file = new File(tabs.mTotalMng.getDownloaded(tabs), ApplicationUtils.getMd5Hash(video.getLink()) + ".vdata");

        tabs.startDownloadFile(video);
        Driver.waitFor(file::isFile);
        Driver.waitFor(() -> count(page(FragmentOfflineVideo.class)) == 1);
        // The file holds VIDEO_SIZE = 256 × 1024 = 262,144 bytes, exactly what LocalServer sends
        // for /videos/.
        assertEquals(LocalServer.VIDEO_SIZE, file.length());
        // A finished download counts as a play, so the play count goes from 0 to 1.
        assertEquals(1, ToySettingManager.getPlayTime(tabs));

        tabs.showPopUpMenu(tabs.findViewById(R.id.container), video);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Once the video has been downloaded, its popup hides the download item.
        assertFalse(popup.getMenu().findItem(R.id.action_download).isVisible());
        // Share is expected to start a chooser whose wrapped EXTRA_INTENT carries text that starts
        // with the video's name.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_share));
        android.content.Intent share = shadowOf(tabs).getNextStartedActivity();
        assertTrue(share.<android.content.Intent>getParcelableExtra(android.content.Intent.EXTRA_INTENT)
                .getStringExtra(android.content.Intent.EXTRA_TEXT).startsWith("Teddy Bear Picnic"));
        MenuItem delete = popup.getMenu().findItem(R.id.action_delete);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(delete);
        // Delete acts only after the confirm dialog's positive button. It must remove the file and
        // empty list 11.
        Driver.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Driver.waitFor(() -> !file.exists());
        Driver.waitFor(() -> tabs.mTotalMng.getListData(11).isEmpty());

        tabs.startDownloadFile(video);
        // Starting the same download again shows a progress dialog with circle_view. Cancelling it
        // and waiting 1000 ms must leave no file.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.circle_view));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Driver.settle(1000);
        assertFalse(file.exists());
    }

    @Test
    public void aDownloadCutOffPartwayIsReportedAsFailedAndLeavesNoFile() {
        ChannelModel video = new ChannelModel(4, "Rainbow Colors", null);
        // LocalServer answers /broken/ by announcing 262,144 bytes, sending 131,072 and closing
        // the connection. The download must end with the info_download_error toast, no file, and
        // list 11 null or empty.
        video.setLink(server.baseUrl + "/broken/4.mp4");
        File file = new File(tabs.mTotalMng.getDownloaded(tabs), ApplicationUtils.getMd5Hash(video.getLink()) + ".vdata");
        tabs.startDownloadFile(video);
        Driver.waitFor(() -> tabs.getString(R.string.info_download_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
        assertTrue(tabs.mTotalMng.getListData(11) == null || tabs.mTotalMng.getListData(11).isEmpty());
    }
}

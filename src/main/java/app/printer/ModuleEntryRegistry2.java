/*
 * Fills the lookup tables inherited from ModuleRegistry with per-screen settings, each keyed by an
 * R.id module entry id. All of it happens in one static initializer, which runs once when the
 * class is initialized, so the tables are filled only after something triggers that
 * initialization. For each id it records the fragment Class and its name, each twice, under
 * activity and screen tables. It then records numeric settings, titles, menus, layouts, colours
 * and analytics names. Not every table gets every id: the class tables cover thirteen ids, most
 * setting tables eleven, levelFlags twelve and analyticsScreenIds thirteen from a different set.
 */
package app.printer;

import android.os.Build;

/**
 * Declares no fields or methods of its own; its only work is the static block below.
 */
public class ModuleEntryRegistry2 extends ModuleRegistry {
    static {
        // activityClasses maps each entry id to a Class; module_entry_user_authen_author_page is
        // registered only in the four class tables and in no setting table below.
        activityClasses.put(R.id.module_entry_web, WebBrowserFragment2.class);
        activityClasses.put(R.id.module_entry_document, DocumentSourceFragment.class);
        activityClasses.put(R.id.module_entry_photo, ImageSourceFragment.class);
        activityClasses.put(R.id.module_entry_preview_pdf, PreviewFragment.class);
        activityClasses.put(R.id.module_entry_preview_image, DocumentPreviewFragment.class);
        activityClasses.put(R.id.module_entry_preview_server, PrintPreviewFragment2.class);
        // Build.VERSION.SDK_INT is the device's Android API level: on API 21 and later the
        // print-job detail entry uses PrintJobDetailFragment, on older devices PdfPageFragment.
        // The same test is repeated in each of the four class tables.
        if (Build.VERSION.SDK_INT >= 21) {
            activityClasses.put(R.id.module_entry_print_job_detail, PrintJobDetailFragment.class);
        } else {
            activityClasses.put(R.id.module_entry_print_job_detail, PdfPageFragment.class);
        }
        // One folder browser per storage source: Google Drive, Box, local drive, Dropbox and
        // OneDrive, each with its own class.
        activityClasses.put(R.id.module_entry_document_google_drive_folder, GoogleDriveFolderFragment.class);
        activityClasses.put(R.id.module_entry_document_box_folder, BoxFolderFragment.class);
        activityClasses.put(R.id.module_entry_document_local_drive_folder, LocalDriveFolderFragment.class);
        activityClasses.put(R.id.module_entry_document_dropbox_folder, DropboxFolderFragment.class);
        activityClasses.put(R.id.module_entry_document_onedrive_folder, OneDriveDocumentPage.class);
        // The authentication page uses WebBrowserFragment, a different class from the
        // WebBrowserFragment2 registered for module_entry_web.
        activityClasses.put(R.id.module_entry_user_authen_author_page, WebBrowserFragment.class);

        // screenClasses receives the same thirteen id-to-class pairs as activityClasses. A change
        // to any entry has to be made in both tables for lookups through either one to agree.
        screenClasses.put(R.id.module_entry_web, WebBrowserFragment2.class);
        screenClasses.put(R.id.module_entry_document, DocumentSourceFragment.class);
        screenClasses.put(R.id.module_entry_photo, ImageSourceFragment.class);
        screenClasses.put(R.id.module_entry_preview_pdf, PreviewFragment.class);
        screenClasses.put(R.id.module_entry_preview_image, DocumentPreviewFragment.class);
        screenClasses.put(R.id.module_entry_preview_server, PrintPreviewFragment2.class);
        // Same API level 21 split as above; because it runs during class initialization, the
        // choice is fixed once per loaded class.
        if (Build.VERSION.SDK_INT >= 21) {
            screenClasses.put(R.id.module_entry_print_job_detail, PrintJobDetailFragment.class);
        } else {
            screenClasses.put(R.id.module_entry_print_job_detail, PdfPageFragment.class);
        }
        screenClasses.put(R.id.module_entry_document_google_drive_folder, GoogleDriveFolderFragment.class);
        screenClasses.put(R.id.module_entry_document_box_folder, BoxFolderFragment.class);
        screenClasses.put(R.id.module_entry_document_local_drive_folder, LocalDriveFolderFragment.class);
        screenClasses.put(R.id.module_entry_document_dropbox_folder, DropboxFolderFragment.class);
        screenClasses.put(R.id.module_entry_document_onedrive_folder, OneDriveDocumentPage.class);
        screenClasses.put(R.id.module_entry_user_authen_author_page, WebBrowserFragment.class);

        // Names come from Class.getName(), so they are the fully qualified names of the same
        // classes stored above and follow any rename of those classes.
        activityClassNames.put(R.id.module_entry_web, WebBrowserFragment2.class.getName());
        activityClassNames.put(R.id.module_entry_document, DocumentSourceFragment.class.getName());
        activityClassNames.put(R.id.module_entry_photo, ImageSourceFragment.class.getName());
        activityClassNames.put(R.id.module_entry_preview_pdf, PreviewFragment.class.getName());
        activityClassNames.put(R.id.module_entry_preview_image, DocumentPreviewFragment.class.getName());
        activityClassNames.put(R.id.module_entry_preview_server, PrintPreviewFragment2.class.getName());
        // The name tables repeat the API 21 test, so the name and the Class stored for
        // module_entry_print_job_detail always refer to the same fragment.
        if (Build.VERSION.SDK_INT >= 21) {
            activityClassNames.put(R.id.module_entry_print_job_detail, PrintJobDetailFragment.class.getName());
        } else {
            activityClassNames.put(R.id.module_entry_print_job_detail, PdfPageFragment.class.getName());
        }
        activityClassNames.put(R.id.module_entry_document_google_drive_folder, GoogleDriveFolderFragment.class.getName());
        activityClassNames.put(R.id.module_entry_document_box_folder, BoxFolderFragment.class.getName());
        activityClassNames.put(R.id.module_entry_document_local_drive_folder, LocalDriveFolderFragment.class.getName());
        activityClassNames.put(R.id.module_entry_document_dropbox_folder, DropboxFolderFragment.class.getName());
        activityClassNames.put(R.id.module_entry_document_onedrive_folder, OneDriveDocumentPage.class.getName());
        activityClassNames.put(R.id.module_entry_user_authen_author_page, WebBrowserFragment.class.getName());

        // screenClassNames mirrors activityClassNames entry for entry, including the API level
        // branch.
        screenClassNames.put(R.id.module_entry_web, WebBrowserFragment2.class.getName());
        screenClassNames.put(R.id.module_entry_document, DocumentSourceFragment.class.getName());
        screenClassNames.put(R.id.module_entry_photo, ImageSourceFragment.class.getName());
        screenClassNames.put(R.id.module_entry_preview_pdf, PreviewFragment.class.getName());
        screenClassNames.put(R.id.module_entry_preview_image, DocumentPreviewFragment.class.getName());
        screenClassNames.put(R.id.module_entry_preview_server, PrintPreviewFragment2.class.getName());
        if (Build.VERSION.SDK_INT >= 21) {
            screenClassNames.put(R.id.module_entry_print_job_detail, PrintJobDetailFragment.class.getName());
        } else {
            screenClassNames.put(R.id.module_entry_print_job_detail, PdfPageFragment.class.getName());
        }
        screenClassNames.put(R.id.module_entry_document_google_drive_folder, GoogleDriveFolderFragment.class.getName());
        screenClassNames.put(R.id.module_entry_document_box_folder, BoxFolderFragment.class.getName());
        screenClassNames.put(R.id.module_entry_document_local_drive_folder, LocalDriveFolderFragment.class.getName());
        screenClassNames.put(R.id.module_entry_document_dropbox_folder, DropboxFolderFragment.class.getName());
        screenClassNames.put(R.id.module_entry_document_onedrive_folder, OneDriveDocumentPage.class.getName());
        screenClassNames.put(R.id.module_entry_user_authen_author_page, WebBrowserFragment.class.getName());

        // tabCounts covers eleven ids, with no entry for print_job_detail or the authentication
        // page. Web stores 12, document and photo store 3, and the three preview entries store 6.
        tabCounts.put(R.id.module_entry_web, 12);
        tabCounts.put(R.id.module_entry_document, 3);
        tabCounts.put(R.id.module_entry_photo, 3);
        tabCounts.put(R.id.module_entry_preview_pdf, 6);
        tabCounts.put(R.id.module_entry_preview_image, 6);
        tabCounts.put(R.id.module_entry_preview_server, 6);
        // The five folder browsers store -1, the value these tables use wherever no positive
        // number or resource id is given.
        tabCounts.put(R.id.module_entry_document_google_drive_folder, -1);
        tabCounts.put(R.id.module_entry_document_box_folder, -1);
        tabCounts.put(R.id.module_entry_document_local_drive_folder, -1);
        tabCounts.put(R.id.module_entry_document_dropbox_folder, -1);
        tabCounts.put(R.id.module_entry_document_onedrive_folder, -1);

        // levelFlags holds only 0 or 1; the six top entries, web, document, photo and the three
        // previews, get 0.
        levelFlags.put(R.id.module_entry_web, 0);
        levelFlags.put(R.id.module_entry_document, 0);
        levelFlags.put(R.id.module_entry_photo, 0);
        levelFlags.put(R.id.module_entry_preview_pdf, 0);
        levelFlags.put(R.id.module_entry_preview_image, 0);
        levelFlags.put(R.id.module_entry_preview_server, 0);
        // print_job_detail gets level 1 here but has no tabCounts or categoryIds entry, which
        // makes levelFlags the only setting table with twelve keys.
        levelFlags.put(R.id.module_entry_print_job_detail, 1);
        levelFlags.put(R.id.module_entry_document_google_drive_folder, 1);
        levelFlags.put(R.id.module_entry_document_box_folder, 1);
        levelFlags.put(R.id.module_entry_document_local_drive_folder, 1);
        levelFlags.put(R.id.module_entry_document_dropbox_folder, 1);
        levelFlags.put(R.id.module_entry_document_onedrive_folder, 1);

        // categoryIds groups entries by shared value: web and the three previews share 12, and
        // document and photo share 3.
        categoryIds.put(R.id.module_entry_web, 12);
        categoryIds.put(R.id.module_entry_document, 3);
        categoryIds.put(R.id.module_entry_photo, 3);
        categoryIds.put(R.id.module_entry_preview_pdf, 12);
        categoryIds.put(R.id.module_entry_preview_image, 12);
        categoryIds.put(R.id.module_entry_preview_server, 12);
        // All five folder browsers share 9. The Dropbox folder entry, for example, resolves to tab
        // count -1, level 1 and category 9.
        categoryIds.put(R.id.module_entry_document_google_drive_folder, 9);
        categoryIds.put(R.id.module_entry_document_box_folder, 9);
        categoryIds.put(R.id.module_entry_document_local_drive_folder, 9);
        categoryIds.put(R.id.module_entry_document_dropbox_folder, 9);
        categoryIds.put(R.id.module_entry_document_onedrive_folder, 9);


        // The three preview entries share TITLE_PREVIEW, so they show one title though each opens
        // a different fragment class.
        titleResIds.put(R.id.module_entry_web, R.string.LABEL_WEB);
        titleResIds.put(R.id.module_entry_document, R.string.LABEL_DOCUMENTS);
        titleResIds.put(R.id.module_entry_photo, R.string.LABEL_PHOTOS);
        titleResIds.put(R.id.module_entry_preview_pdf, R.string.TITLE_PREVIEW);
        titleResIds.put(R.id.module_entry_preview_image, R.string.TITLE_PREVIEW);
        titleResIds.put(R.id.module_entry_preview_server, R.string.TITLE_PREVIEW);
        titleResIds.put(R.id.module_entry_document_google_drive_folder, R.string.title_document_google_drive);
        titleResIds.put(R.id.module_entry_document_box_folder, R.string.title_document_box);
        // The local drive folder takes LABEL_DEVICE rather than a title_document_ string like the
        // other four folders.
        titleResIds.put(R.id.module_entry_document_local_drive_folder, R.string.LABEL_DEVICE);
        titleResIds.put(R.id.module_entry_document_dropbox_folder, R.string.title_document_dropbox);
        titleResIds.put(R.id.module_entry_document_onedrive_folder, R.string.title_document_onedrive);

        // Action menus: document and photo store -1, the previews share print_preview_actions, and
        // the cloud folders share document_browser_actions.
        actionMenuIds.put(R.id.module_entry_web, R.menu.web_browser_actions);
        actionMenuIds.put(R.id.module_entry_document, -1);
        actionMenuIds.put(R.id.module_entry_photo, -1);
        actionMenuIds.put(R.id.module_entry_preview_pdf, R.menu.print_preview_actions);
        actionMenuIds.put(R.id.module_entry_preview_image, R.menu.print_preview_actions);
        actionMenuIds.put(R.id.module_entry_preview_server, R.menu.print_preview_actions);
        actionMenuIds.put(R.id.module_entry_document_google_drive_folder, R.menu.document_browser_actions);
        actionMenuIds.put(R.id.module_entry_document_box_folder, R.menu.document_browser_actions);
        // The local drive folder is the only folder with its own menu, local_drive_browser_menu.
        actionMenuIds.put(R.id.module_entry_document_local_drive_folder, R.menu.local_drive_browser_menu);
        actionMenuIds.put(R.id.module_entry_document_dropbox_folder, R.menu.document_browser_actions);
        actionMenuIds.put(R.id.module_entry_document_onedrive_folder, R.menu.document_browser_actions);

        // contextMenuIds stores -1 for all eleven ids, so no entry here holds a menu resource id.
        contextMenuIds.put(R.id.module_entry_web, -1);
        contextMenuIds.put(R.id.module_entry_document, -1);
        contextMenuIds.put(R.id.module_entry_photo, -1);
        contextMenuIds.put(R.id.module_entry_preview_pdf, -1);
        contextMenuIds.put(R.id.module_entry_preview_image, -1);
        contextMenuIds.put(R.id.module_entry_preview_server, -1);
        contextMenuIds.put(R.id.module_entry_document_google_drive_folder, -1);
        contextMenuIds.put(R.id.module_entry_document_box_folder, -1);
        contextMenuIds.put(R.id.module_entry_document_local_drive_folder, -1);
        contextMenuIds.put(R.id.module_entry_document_dropbox_folder, -1);
        contextMenuIds.put(R.id.module_entry_document_onedrive_folder, -1);

        // Layouts: all five folders reuse fragment_local_drive_browser, the three previews reuse
        // fragment_print_preview_image, and document and photo store -1.
        fragmentIds.put(R.id.module_entry_web, R.layout.fragment_web_browser);
        fragmentIds.put(R.id.module_entry_document, -1);
        fragmentIds.put(R.id.module_entry_photo, -1);
        fragmentIds.put(R.id.module_entry_preview_pdf, R.layout.fragment_print_preview_image);
        fragmentIds.put(R.id.module_entry_preview_image, R.layout.fragment_print_preview_image);
        fragmentIds.put(R.id.module_entry_preview_server, R.layout.fragment_print_preview_image);
        fragmentIds.put(R.id.module_entry_document_google_drive_folder, R.layout.fragment_local_drive_browser);
        fragmentIds.put(R.id.module_entry_document_box_folder, R.layout.fragment_local_drive_browser);
        fragmentIds.put(R.id.module_entry_document_local_drive_folder, R.layout.fragment_local_drive_browser);
        fragmentIds.put(R.id.module_entry_document_dropbox_folder, R.layout.fragment_local_drive_browser);
        fragmentIds.put(R.id.module_entry_document_onedrive_folder, R.layout.fragment_local_drive_browser);

        // amazonFragmentIds repeats fragmentIds value for value over the same eleven ids, so a
        // lookup in either table gives the same layout.
        amazonFragmentIds.put(R.id.module_entry_web, R.layout.fragment_web_browser);
        amazonFragmentIds.put(R.id.module_entry_document, -1);
        amazonFragmentIds.put(R.id.module_entry_photo, -1);
        amazonFragmentIds.put(R.id.module_entry_preview_pdf, R.layout.fragment_print_preview_image);
        amazonFragmentIds.put(R.id.module_entry_preview_image, R.layout.fragment_print_preview_image);
        amazonFragmentIds.put(R.id.module_entry_preview_server, R.layout.fragment_print_preview_image);
        amazonFragmentIds.put(R.id.module_entry_document_google_drive_folder, R.layout.fragment_local_drive_browser);
        amazonFragmentIds.put(R.id.module_entry_document_box_folder, R.layout.fragment_local_drive_browser);
        amazonFragmentIds.put(R.id.module_entry_document_local_drive_folder, R.layout.fragment_local_drive_browser);
        amazonFragmentIds.put(R.id.module_entry_document_dropbox_folder, R.layout.fragment_local_drive_browser);
        amazonFragmentIds.put(R.id.module_entry_document_onedrive_folder, R.layout.fragment_local_drive_browser);

        // Background colours: web stores -1, document and photo share
        // module_entry_document_list_background, the previews share
        // previewscreen_background_color, and the folders share module_entry_file_browser.
        backgroundColorIds.put(R.id.module_entry_web, -1);
        backgroundColorIds.put(R.id.module_entry_document, R.color.module_entry_document_list_background);
        backgroundColorIds.put(R.id.module_entry_photo, R.color.module_entry_document_list_background);
        backgroundColorIds.put(R.id.module_entry_preview_pdf, R.color.previewscreen_background_color);
        backgroundColorIds.put(R.id.module_entry_preview_image, R.color.previewscreen_background_color);
        backgroundColorIds.put(R.id.module_entry_preview_server, R.color.previewscreen_background_color);
        backgroundColorIds.put(R.id.module_entry_document_google_drive_folder, R.color.module_entry_file_browser);
        backgroundColorIds.put(R.id.module_entry_document_box_folder, R.color.module_entry_file_browser);
        backgroundColorIds.put(R.id.module_entry_document_local_drive_folder, R.color.module_entry_file_browser);
        backgroundColorIds.put(R.id.module_entry_document_dropbox_folder, R.color.module_entry_file_browser);
        backgroundColorIds.put(R.id.module_entry_document_onedrive_folder, R.color.module_entry_file_browser);

        // tabBackgroundColorIds matches backgroundColorIds except for the three previews.
        tabBackgroundColorIds.put(R.id.module_entry_web, -1);
        tabBackgroundColorIds.put(R.id.module_entry_document, R.color.module_entry_document_list_background);
        tabBackgroundColorIds.put(R.id.module_entry_photo, R.color.module_entry_document_list_background);
        // The three preview entries store -1 here instead of previewscreen_background_color.
        tabBackgroundColorIds.put(R.id.module_entry_preview_pdf, -1);
        tabBackgroundColorIds.put(R.id.module_entry_preview_image, -1);
        tabBackgroundColorIds.put(R.id.module_entry_preview_server, -1);
        tabBackgroundColorIds.put(R.id.module_entry_document_google_drive_folder, R.color.module_entry_file_browser);
        tabBackgroundColorIds.put(R.id.module_entry_document_box_folder, R.color.module_entry_file_browser);
        tabBackgroundColorIds.put(R.id.module_entry_document_local_drive_folder, R.color.module_entry_file_browser);
        tabBackgroundColorIds.put(R.id.module_entry_document_dropbox_folder, R.color.module_entry_file_browser);
        tabBackgroundColorIds.put(R.id.module_entry_document_onedrive_folder, R.color.module_entry_file_browser);

        // rootFlagIds stores -1 for all eleven ids.
        rootFlagIds.put(R.id.module_entry_web, -1);
        rootFlagIds.put(R.id.module_entry_document, -1);
        rootFlagIds.put(R.id.module_entry_photo, -1);
        rootFlagIds.put(R.id.module_entry_preview_pdf, -1);
        rootFlagIds.put(R.id.module_entry_preview_image, -1);
        rootFlagIds.put(R.id.module_entry_preview_server, -1);
        rootFlagIds.put(R.id.module_entry_document_google_drive_folder, -1);
        rootFlagIds.put(R.id.module_entry_document_box_folder, -1);
        rootFlagIds.put(R.id.module_entry_document_local_drive_folder, -1);
        rootFlagIds.put(R.id.module_entry_document_dropbox_folder, -1);
        rootFlagIds.put(R.id.module_entry_document_onedrive_folder, -1);

        // placeholderIds likewise stores -1 for every one of the eleven ids.
        placeholderIds.put(R.id.module_entry_web, -1);
        placeholderIds.put(R.id.module_entry_document, -1);
        placeholderIds.put(R.id.module_entry_photo, -1);
        placeholderIds.put(R.id.module_entry_preview_pdf, -1);
        placeholderIds.put(R.id.module_entry_preview_image, -1);
        placeholderIds.put(R.id.module_entry_preview_server, -1);
        placeholderIds.put(R.id.module_entry_document_google_drive_folder, -1);
        placeholderIds.put(R.id.module_entry_document_box_folder, -1);
        placeholderIds.put(R.id.module_entry_document_local_drive_folder, -1);
        placeholderIds.put(R.id.module_entry_document_dropbox_folder, -1);
        placeholderIds.put(R.id.module_entry_document_onedrive_folder, -1);

        // analyticsScreenIds maps ids to string resources over a different key set. It has no
        // entry for the local drive folder, print_job_detail or the authentication page. For
        // example, preview_server resolves to ga_view_print_preview_screen, the same string as the
        // other two previews.
        analyticsScreenIds.put(R.id.module_entry_web, R.string.ga_view_web_screen);
        analyticsScreenIds.put(R.id.module_entry_document, R.string.ga_view_document_screen);
        analyticsScreenIds.put(R.id.module_entry_photo, R.string.ga_view_photo_screen);
        analyticsScreenIds.put(R.id.module_entry_preview_pdf, R.string.ga_view_print_preview_screen);
        analyticsScreenIds.put(R.id.module_entry_preview_image, R.string.ga_view_print_preview_screen);
        analyticsScreenIds.put(R.id.module_entry_preview_server, R.string.ga_view_print_preview_screen);
        analyticsScreenIds.put(R.id.module_entry_document_google_drive_folder, R.string.ga_view_document_google_drive);
        analyticsScreenIds.put(R.id.module_entry_document_box_folder, R.string.ga_view_document_box);
        analyticsScreenIds.put(R.id.module_entry_document_dropbox_folder, R.string.ga_view_document_dropbox);
        analyticsScreenIds.put(R.id.module_entry_document_onedrive_folder, R.string.ga_view_document_onedrive);
        // These last three ids, device, memory card and cloud authentication, appear only in
        // analyticsScreenIds, so every other table filled here holds nothing for them.
        analyticsScreenIds.put(R.id.module_entry_document_device, R.string.ga_view_document_internal_sdcard);
        analyticsScreenIds.put(R.id.module_entry_document_memory_card, R.string.ga_view_document_external_sdcard);
        analyticsScreenIds.put(R.id.module_entry_document_cloud_authentication, R.string.ga_view_document_cloud_authentication);
    }
}

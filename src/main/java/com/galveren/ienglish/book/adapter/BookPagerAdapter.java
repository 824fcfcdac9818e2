/*
 * Supplies the book's ViewPager with one new BookContentFragment for each position,
 * getViewPagerTotal in all. Each fragment gets its position, the shared BookInfo and its own
 * BookDetail. That BookDetail holds the book id, the book name, the config map and the name of the
 * module that contains the page. setPrimaryItem records the page on screen, and other classes
 * reach it through getCurrentFragment.
 */
package com.galveren.ienglish.book.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;
import com.galveren.ienglish.book.config.BookDetail;
import com.galveren.ienglish.book.fragment.BookContentFragment;

import java.util.List;
import java.util.Map;

/**
 * @Description 书本内容适配器
 */
public class BookPagerAdapter extends FragmentStatePagerAdapter {
	private BookInfo bookInfo;
	private BookDetail bookInfoConfig;
	private FragmentManager fragmentManager;
	private String bookId;
	private String bookName;
	private Map<String, String> configMap;
	/**
	 * This is null until the pager first calls setPrimaryItem, and callers of getCurrentFragment
	 * rely on that call having happened.
	 */
	private BookContentFragment currentFragment;
	private List<ModuleEntity> modules;

	public BookPagerAdapter(FragmentManager fm, List<ModuleEntity> modules,
			BookInfo bookInfo, String bookId, String bookName,
			Map<String, String> configMap) {
		super(fm);
		this.fragmentManager = fm;
		this.modules = modules;
		this.bookInfo = bookInfo;
		this.bookId = bookId;
		this.bookName = bookName;
		this.configMap = configMap;
	}

	public BookContentFragment getCurrentFragment() {
		return currentFragment;

	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built for each request. FragmentStatePagerAdapter may ask again for a
		// position whose fragment it dropped.
		BookContentFragment bookContentFragment = new BookContentFragment();
		Bundle bookContentFragmentBundle = new Bundle();
		bookContentFragmentBundle.putInt("position", position);

		// A new BookDetail is made on each call because each one carries its own module name. The
		// field only ever points to the latest one, so fragments created earlier keep the detail
		// they were given.
		bookInfoConfig = new BookDetail();
		// The book id goes into the cover slot and the book name into the path slot of BookDetail.
		bookInfoConfig.setCover(bookId);
		bookInfoConfig.setPath(bookName);
		bookInfoConfig.setAttrs(configMap);
		// Module ranges count pages after the covers. With 2 cover pages, position 5 looks up page
		// 3, and any cover position gives a page below 0.
		bookInfoConfig.setBookName(getModuleName(position
				- bookInfo.getCoverPageTotal()));

		bookContentFragmentBundle.putSerializable("bookInfo", bookInfo);
		bookContentFragmentBundle.putSerializable("bookInfoConfig",
				bookInfoConfig);
		bookContentFragment.setArguments(bookContentFragmentBundle);
		return bookContentFragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The cast assumes getItem supplied the object, so every item is a BookContentFragment.
		currentFragment = (BookContentFragment) object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public int getCount() {
		// The page count comes from BookInfo, so it has to agree with the positions the module
		// ranges cover.
		return bookInfo.getViewPagerTotal();
	}

	/**
	 * 根据页码查找其属于哪一个模块
	 * 
	 * @param page
	 * @return 模块名称
	 */
	public String getModuleName(int page) {
		// Modules are checked in list order and the first inclusive range that holds the page
		// wins. For example, with ranges 1-4 and 4-8, page 4 goes to the first module.
		for (ModuleEntity module : modules) {
			if (module.getStart_index() <= page && page <= module.getEnd_index()) {
				// The returned name is trimmed, so spaces around the stored module name never
				// reach BookDetail.
				return module.getModule_name().trim();
			}
		}
		// Cover pages and pages outside every module belong to no module: their book name is empty.
		return "";
	}

}

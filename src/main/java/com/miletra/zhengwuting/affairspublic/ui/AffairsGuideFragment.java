/*
 * Lists one department's guide items, parsed from a JSON array string given at construction, and
 * opens the detail screen for the item tapped. onCreateView inflates the layout, finds the list,
 * fills it through setData and then attaches the click handler. The tapped item's GUID and the
 * fragment's title travel as Intent extras to AffairsGuideOperationActivity, which reads them
 * under the same keys.
 */
package com.miletra.zhengwuting.affairspublic.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belretra.citybao.R;
import com.miletra.zhengwuting.affairspublic.adapter.AffairsGuideAdapter;
import com.miletra.zhengwuting.affairspublic.bean.AffairsGuideBean;
import com.miletra.zhengwuting.frame.base.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @Description: 部门的 "事务指南"
 */
@SuppressLint("ValidFragment")
public class AffairsGuideFragment extends BaseFragment {

	private ListView mAffairsGuideLV;
	private AffairsGuideAdapter mAffairsGuideAdapter;
	/**
	 * setData hands this list to the adapter before parsing, then assigns the parsed list to this
	 * field and passes it to the adapter's addAll.
	 */
	ArrayList<AffairsGuideBean> mAffairsGuideBeans = new ArrayList<AffairsGuideBean>();
	private View view;

	private String title;
    private String matterList;
	
	/**
	 * Both values are kept in the arguments too, for a fragment that the system re-creates.
	 * matterList must be non-null because setData calls equals on it, and title is forwarded to
	 * the detail screen.
	 */
	public AffairsGuideFragment(String title,String matterList) {
		this.title = title;
		this.matterList = matterList;
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("matterList", matterList);
		setArguments(args);
	}

	/**
	 * Used when the system re-creates the fragment; onCreateView reads the values back from the
	 * arguments.
	 */
	public AffairsGuideFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		title = getArguments().getString("title");
		matterList = getArguments().getString("matterList");
		view = inflater.inflate(R.layout.affairspublic_affairsguide_fragment,
				container, false);

		// findView must come first, because setData and viewAddControl both use the list view it
		// looks up.
		findView();
		setData();
		viewAddControl();
		return view;
	}

	public void viewAddControl() {

		mAffairsGuideLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent mIntent = new Intent();
				// The extra keys "GUID" and "title" must match the ones
				// AffairsGuideOperationActivity reads in setDate.
				mIntent.putExtra("GUID", mAffairsGuideAdapter.getItem(position).getguID());
				mIntent.putExtra("title", title);
				mIntent.setClass(getActivity(), AffairsGuideOperationActivity.class);
				startActivity(mIntent);
			}
		});

	}

	private void setData() {
		
		mAffairsGuideAdapter = new AffairsGuideAdapter(getActivity(),
				mAffairsGuideBeans);
		mAffairsGuideLV.setAdapter(mAffairsGuideAdapter);
		
		// An empty string shows a "no data" message and leaves the list empty. A string that is
		// not a JSON array is caught below and only logs the stack trace, so the list also stays
		// empty.
		if (matterList.equals("")) {
			Toast.makeText(getActivity(), "无数据", 2000).show();
		}else {
			try {
				JSONArray mJsonArray = new JSONArray(matterList);
				mAffairsGuideBeans = AffairsGuideBean
						.getFromJson(mJsonArray);
				mAffairsGuideAdapter.addAll(mAffairsGuideBeans);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		

	}

	private void findView() {
		mAffairsGuideLV = (ListView) view.findViewById(R.id.mAffairsGuideLV);
	}
 
}

/*
 * An Android screen where a parent fills in their own details and then a child's school, grade,
 * class and either a student card number or a school bus, and posts them to the server to add the
 * child. viewAddControl wires the listeners and ends by calling loadSchool. loadSchool picks a
 * school and hands over to afterChooseSchool, which shows the card or bus row and loads grades,
 * classes and, if needed, buses. The selected* fields and lists are filled by these network
 * callbacks and changed by the popup menus, and addChild reads them when it builds the request.
 * Any empty list or failed request closes the screen.
 */
package com.miletra.zhangzhongbao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belretra.citybao.Constants;
import com.belretra.citybao.R;
import com.belretra.citybao.Urls;
import com.loopj.android.http.RequestParams;
import com.miletra.mylife.ui.WVPopupMenu;
import com.miletra.zhangzhongbao.bean.XCCarBean;
import com.miletra.zhangzhongbao.bean.XCClassBean;
import com.miletra.zhangzhongbao.bean.XCGradeBean;
import com.miletra.zhangzhongbao.bean.XCSchoolBean;
import com.miletra.zhengwuting.frame.base.BaseActivity;
import com.miletra.zhengwuting.frame.web.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class XCCompleteInfoActivity extends BaseActivity {
	private EditText etPName, etPIDCard, etPPhone, etSName, etCard;
	private TextView tvSchool, tvGrade, tvClass,tvCar;
	/**
	 * The llCar and vCar pair is the bus picker row and the llCard and vCard pair is the card
	 * number row; afterChooseSchool shows one pair and hides the other, depending on the school.
	 */
	View llCar, vCar, llCard, vCard;
	/**
	 * The two form pages; the Next button and the back button swap which one is visible, so only
	 * one shows at a time.
	 */
	private View vStep1, vStep2;
	/**
	 * school is the school ID taken from the intent, used by loadSchool to preselect a school;
	 * cityid is sent as area_id when loading schools.
	 */
	String school, city, cityid;
	/**
	 * The current choices, first set by the load callbacks and then by the popup menus; addChild
	 * sends their IDs.
	 */
	XCSchoolBean selectedSchool;
	XCGradeBean selectedGrade;
	XCClassBean selectedClass;
	XCCarBean selectedCar;
	private List<XCSchoolBean> schoolList = new ArrayList<XCSchoolBean>();
	private List<XCGradeBean> gradeList = new ArrayList<XCGradeBean>();
	private List<XCCarBean> carList = new ArrayList<XCCarBean>();

	String URL_ADD = Urls.ZZB_XC_DOMAIN + "/xc.php/Home/vetted/xcAddChild";
	String URL_CLASS = Urls.ZZB_XC_DOMAIN + "/xc.php/Home/Schools/getSchGraCla";
	private String GET_SCHOOL_URL = Urls.ZZB_XC_DOMAIN
			+ "/xc.php/home/index/index";
	private String GET_BUS_URL = Urls.ZZB_XC_DOMAIN
			+ "/xc.php/Home/Schools/getBusList";
	/**
	 * These are captured by the Next button only after its checks pass, and addChild sends these
	 * captured values rather than re-reading the parent fields.
	 */
	private String pName;
	private String pIDCard;
	private String pPhone;
	private String sName;

	/**
	 * Inflates the layout before any lookup, because findViewById on the activity returns views
	 * only from the inflated content; every view field used later is assigned here.
	 */
	@Override
	public void findViewById() {
		setContentView(R.layout.zzb_xc_complete_info);
		etPName = (EditText) findViewById(R.id.et_xc_completeinfo_pname);
		etPIDCard = (EditText) findViewById(R.id.et_xc_completeinfo_idcard);
		etPPhone = (EditText) findViewById(R.id.et_xc_completeinfo_phone);
		etSName = (EditText) findViewById(R.id.et_xc_completeinfo_sname);
		etCard = (EditText) findViewById(R.id.et_xc_completeinfo_scard);
		tvSchool = (TextView) findViewById(R.id.tv_xc_completeinfo_school);
		tvGrade = (TextView) findViewById(R.id.tv_xc_completeinfo_grade);
		tvClass = (TextView) findViewById(R.id.tv_xc_completeinfo_class);
		tvCar = (TextView) findViewById(R.id.tv_xc_completeinfo_car);
		llCar = findViewById(R.id.ll_xc_completeinfo_car);
		vCar = findViewById(R.id.v_xc_completeinfo_car);
		llCard = findViewById(R.id.ll_xc_completeinfo_card);
		vCard = findViewById(R.id.v_xc_completeinfo_card);
		vStep1 = findViewById(R.id.ll_zzb_xc_complete_info1);
		vStep2 = findViewById(R.id.ll_zzb_xc_complete_info2);
	}

	@Override
	public void setDate() {
		// city and cityid fall back to an empty string when absent; loadSchool sends cityid, so
		// this must run before it.
		SharedPreferences mShared = getSharedPreferences("main", MODE_PRIVATE);
		city = mShared.getString("city", "");
		cityid = mShared.getString("cityid", "");
		school = getIntent().getStringExtra("school");
		TextView tvCity = (TextView) findViewById(R.id.tv_title_right);
		tvCity.setText(city);
		tvCity.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.mTitleTV)).setText("平安校车");
	}

	@Override
	public void viewAddControl() {
		findViewById(R.id.mBackIB).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Asks before leaving. On "yes" it finishes from page one, but from page two it
				// only goes back to page one, so data typed on page one is kept.
				AlertDialog ad = new AlertDialog.Builder(XCCompleteInfoActivity.this)
						.setTitle("取消填写？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										if (vStep1.getVisibility() == View.VISIBLE)
											finish();
										else {
											vStep1.setVisibility(View.VISIBLE);
											vStep2.setVisibility(View.GONE);
										}
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								}).create();
				ad.show();

			}
		});
		findViewById(R.id.bt_xc_completeinfo_next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pName = etPName.getText().toString();
						pIDCard = etPIDCard.getText().toString();
						pPhone = etPPhone.getText().toString();
						// Empty parent fields are reported first, before the ID card and phone
						// lengths are checked.
						if (!pName.isEmpty() && !pIDCard.isEmpty()
								&& !pPhone.isEmpty()) {
							// Only lengths are checked: 15 or 18 characters for the ID card, and
							// 11 for the phone.
							if (pIDCard.length() != 15
									&& pIDCard.length() != 18)
								Toast.makeText(mContext, "家长身份证号有误，请确认！", Toast.LENGTH_LONG)
										.show();
							else {
								// The phone must be exactly 11 characters, so 10 or 12 characters
								// show the phone error and the form stays on page one.
								if (pPhone.length() != 11)
									Toast.makeText(mContext, "家长手机号有误，请确认！", Toast.LENGTH_LONG)
											.show();
								else {
									vStep1.setVisibility(View.GONE);
									vStep2.setVisibility(View.VISIBLE);
								}
							}
						} else
							Toast.makeText(mContext, "请先完善家长信息", Toast.LENGTH_LONG).show();
					}
				});
		findViewById(R.id.bt_xc_completeinfo_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addChild();
					}
				});
		findViewById(R.id.rl_xc_completeinfo_school).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new popup is built on each click; names are added in list order, so
						// the index passed to onSelect is the index in schoolList.
						WVPopupMenu menu = new WVPopupMenu(mContext,
								new WVPopupMenu.OnMenuItmSelectListener() {
									@Override
									public void onSelect(int type) {
										// Reference comparison: picking the school already
										// selected does nothing, which avoids reloading its grades
										// and buses.
										if (selectedSchool != schoolList
												.get(type)) {
											selectedSchool = schoolList
													.get(type);
											afterChooseSchool();
										}
									}

								}, v);
						for (XCSchoolBean p : schoolList) {
							menu.getMenus().add(p.name);
						}
						menu.show();
					}
				});
		findViewById(R.id.rl_xc_completeinfo_grade).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WVPopupMenu menu = new WVPopupMenu(mContext,
								new WVPopupMenu.OnMenuItmSelectListener() {
									@Override
									public void onSelect(int type) {
										if (selectedGrade != gradeList
												.get(type)) {
											// A grade with no classes is refused and the previous
											// grade stays selected, because selectedClass must
											// always come from selectedGrade.classes.
											if (gradeList.get(type).classes.size() == 0) {
												Toast.makeText(mContext, "暂无班级信息",
														Toast.LENGTH_SHORT).show();
												return;
											}
											selectedGrade = gradeList
													.get(type);
											// Changing grade resets the class to the first class
											// of the new grade, so the class can't belong to a
											// different grade.
											selectedClass = selectedGrade.classes
													.get(0);
											tvGrade.setText(selectedGrade.grade_name);
											tvClass.setText(selectedClass.class_name);
										}
									}

								}, v);
						for (XCGradeBean p : gradeList) {
							menu.getMenus().add(p.grade_name);
						}
						menu.show();
					}
				});
		findViewById(R.id.rl_xc_completeinfo_class).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Lists only the classes of the currently selected grade, in list order,
						// so the menu index maps straight into selectedGrade.classes.
						WVPopupMenu menu = new WVPopupMenu(mContext,
								new WVPopupMenu.OnMenuItmSelectListener() {
									@Override
									public void onSelect(int type) {
										if (selectedClass != selectedGrade.classes
												.get(type)) {
											selectedClass = selectedGrade.classes
													.get(type);
											tvClass.setText(selectedClass.class_name);
										}
									}

								}, v);
						for (XCClassBean p : selectedGrade.classes) {
							menu.getMenus().add(p.class_name);
						}
						menu.show();
					}
				});
		findViewById(R.id.rl_xc_completeinfo_car).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						WVPopupMenu menu = new WVPopupMenu(mContext,
								new WVPopupMenu.OnMenuItmSelectListener() {
									@Override
									public void onSelect(int type) {
										// The bus number shown is bus_cardnum, the same text used
										// for the menu items.
										if (selectedCar != carList.get(type)) {
											selectedCar = carList.get(type);
											tvCar.setText(selectedCar.bus_cardnum);
										}
									}

								}, v);
						for (XCCarBean p : carList) {
							menu.getMenus().add(p.bus_cardnum);
						}
						menu.show();
					}
				});
		// Starts the load chain: schools, then grades and classes, then buses for schools without
		// cards.
		loadSchool();
	}

	public void addChild() {
		// The card number is trimmed, so an input of only spaces counts as empty.
		final String cardNum = etCard.getText().toString().trim();
		sName = etSName.getText().toString();
		if (sName.isEmpty())
			Toast.makeText(mContext, "请先完善学生信息", Toast.LENGTH_LONG).show();
		else {
			// A card number is required only for schools where needCard() is true; other schools
			// rely on the bus chosen in the picker.
			if (selectedSchool.needCard() && cardNum.length() == 0)
				Toast.makeText(mContext, "请输入学生卡号", Toast.LENGTH_LONG).show();
			else {
				AlertDialog ad = new AlertDialog.Builder(this)
						.setTitle("确认信息是否正确？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

										// Built only after the user confirms, so the request uses
										// the selections as they stand at that moment.
										RequestParams mRequestParams = new RequestParams();
										mRequestParams.add("parents_vvid",
												Constants.userInfo.getCode());
										mRequestParams.add("parents_name",
												pName);
										mRequestParams
												.add("student_name", sName);
										mRequestParams.add("parents_phone",
												pPhone);
										mRequestParams.add("parents_idcard",
												pIDCard);
										mRequestParams.add("schId", selectedSchool.schoolID);
										mRequestParams.add("gradeId",
												selectedGrade.id);
										mRequestParams.add("classId",
												selectedClass.id);
										// Exactly one of card_number or bus_id is sent, matching
										// the row that afterChooseSchool made visible.
										if(selectedSchool.needCard())
											mRequestParams.add("card_number",
												cardNum);
										else
											mRequestParams.add("bus_id", selectedCar.id);
										// The progress dialog is shown before posting, and each of
										// the two callbacks hides it.
										showDialog();
										HttpClient.getInstance().postEx(URL_ADD,
												mRequestParams,
												new HttpClient.OnRefresh() {
													@Override
													public void onSuccessMethod(
															String obj,
															int action) {
														hideDialog();
														Toast.makeText(
																mContext,
																"添加子女成功",
																Toast.LENGTH_SHORT)
																.show();
														// Result code 1 tells the calling screen that a
														// child was added.
														setResult(1);
														finish();
													}

													@Override
													public void onFailureMethod(
															String obj,
															int action) {
														hideDialog();
														Toast.makeText(
																mContext,
																obj,
																Toast.LENGTH_SHORT)
																.show();
													}
												}, 0);
									}
								})
						.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								}).create();
				ad.show();
			}
		}
	}

	/**
	 * Loads the schools for the stored city. It closes the screen if there are none or the request
	 * fails, and otherwise selects a school and continues with afterChooseSchool.
	 */
	public void loadSchool() {
		RequestParams rp = new RequestParams();
		rp.add("area_id", cityid);
		showDialog();
		HttpClient.getInstance().postEx(GET_SCHOOL_URL, rp,
				new HttpClient.OnRefresh() {

					@Override
					public void onSuccessMethod(String obj, int action) {
						hideDialog();
						schoolList = XCSchoolBean.getFromJsonString(obj);
						if (schoolList.size() == 0) {
							Toast.makeText(mContext, "暂无学校信息",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							boolean hasSchool = false;
							// Preselects the school whose schoolID equals the intent extra. If the
							// extra is null or matches no school, for example an ID missing from
							// the returned list, the first school is used.
							if (school != null) {
								for (XCSchoolBean s : schoolList)
									if (s.schoolID.equals(school)) {
										selectedSchool = s;
										hasSchool = true;
										break;
									}
							}
							if (!hasSchool)
								selectedSchool = schoolList.get(0);
							afterChooseSchool();
						}
					}

					@Override
					public void onFailureMethod(String obj, int action) {
						hideDialog();
						Toast.makeText(mContext, obj, Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				}, 0);
	}

	/**
	 * Shows the card row or the bus row for the selected school, then loads its grades and classes
	 * and selects the first of each. For schools without cards it then loads the bus list. The
	 * progress dialog stays up across the chained requests and is hidden on every ending path.
	 */
	private void afterChooseSchool() {
		if(selectedSchool.needCard()){
			llCard.setVisibility(View.VISIBLE);
			vCard.setVisibility(View.VISIBLE);
			llCar.setVisibility(View.GONE);
			vCar.setVisibility(View.GONE);
		}
		else{
			llCard.setVisibility(View.GONE);
			vCard.setVisibility(View.GONE);
			llCar.setVisibility(View.VISIBLE);
			vCar.setVisibility(View.VISIBLE);
		}
		tvSchool.setText(selectedSchool.name);
		RequestParams rp = new RequestParams();
		rp.add("school_id", selectedSchool.schoolID);
		showDialog();
		HttpClient.getInstance().postEx(URL_CLASS, rp,
				new HttpClient.OnRefresh() {

					@Override
					public void onSuccessMethod(String obj, int action) {
						// The lists are replaced, and the first grade and class are selected, so a
						// previous school's grade can't stay selected.
						gradeList = XCGradeBean.getFromJson(obj);
						if (gradeList.size() > 0) {
							tvGrade.setText(gradeList.get(0).grade_name);
							selectedGrade = gradeList.get(0);
							// Only the first grade's classes are checked here; if it has none, the
							// screen closes even if later grades have classes.
							if (gradeList.get(0).classes.size() > 0) {
								tvClass.setText(gradeList.get(0).classes.get(0).class_name);
								selectedClass = gradeList.get(0).classes.get(0);
								// Card schools need no bus list, so the chain ends here and the
								// dialog is hidden.
								if(selectedSchool.needCard())
									hideDialog();
								else {
									// The bus list is requested only after grades and classes
									// succeed, so selectedGrade and selectedClass are already set
									// when buses arrive.
									RequestParams rp = new RequestParams();
									rp.add("school_id", selectedSchool.schoolID);
									HttpClient.getInstance().postEx(GET_BUS_URL,
											rp, new HttpClient.OnRefresh() {

												@Override
												public void onSuccessMethod(
														String obj, int action) {
													carList = XCCarBean.getFromJson(obj);
													// A school without buses can't be completed in bus
													// mode, so the screen closes.
													if (carList.size() > 0) {
														selectedCar = carList.get(0);
														tvCar.setText(selectedCar.bus_cardnum);
													} else {
														Toast.makeText(mContext,
																"暂无校车信息",
																Toast.LENGTH_SHORT).show();
														finish();
													}
													hideDialog();
												}

												@Override
												public void onFailureMethod(
														String obj, int action) {
													hideDialog();
													Toast.makeText(mContext,
															obj,
															Toast.LENGTH_SHORT).show();
													finish();
												}
											}, 0);
								}
							} else {
								Toast.makeText(mContext, "暂无班级信息", Toast.LENGTH_SHORT).show();
								finish();
								hideDialog();
							}
						} else {
							Toast.makeText(mContext, "暂无年级信息",
									Toast.LENGTH_SHORT).show();
							finish();
							hideDialog();
						}
					}

					@Override
					public void onFailureMethod(String obj, int action) {
						hideDialog();
						Toast.makeText(mContext, obj, Toast.LENGTH_SHORT).show();
						finish();
					}
				}, 0);
	}
}

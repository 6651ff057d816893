// Stand-in for the app's backend: its endpoints, one handler dispatching by the ConstantsUtil name.
package standin;

import static standin.Store.byId;
import static standin.Store.eq;
import static standin.Store.first;
import static standin.Store.i;
import static standin.Store.nextId;
import static standin.Store.now;
import static standin.Store.rows;
import static standin.Store.s;
import static standin.Store.time;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Store.Row;

/**
 * Answers one request: a map with case-insensitive keys in, the reply
 * {result, resultInfo, business, pageIndex, pageSum} out, keyed by the app's entity field names.
 */
class Api {
	private final Store st;

	Api(Store st) {
		this.st = st;
	}

	/** A refused request: the reply is result 0 with this message. */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	/** The reply to endpoint name, or null when there is no such endpoint. */
	synchronized Row call(String name, Row q) {
		try {
			return run(name, q);
		} catch (Fail f) {
			return reply(0, f.getMessage(), null);
		}
	}

	private Row run(String name, Row q) {
		int coach = coach(q);
		List<Row> out = new ArrayList<>();
		String now = now();
		switch (name) {
		// Account
		case "Login": {
			Row t = first(st.trainers, "Mobile", q.get("Mobile"));
			need(t != null && s(t.get("Pwd")).equalsIgnoreCase(String.valueOf(q.get("Pwd"))), "账号或密码错误");
			return ok("登录成功", user(t));
		}
		case "FindPassword": {
			Row t = must(first(st.trainers, "Mobile", q.get("Mobile")), "该手机号未注册");
			return ok("密码已发送至手机" + t.get("Mobile") + ",请查收短信", m());
		}
		case "UpdateTrainers": {
			Row t = trainer(q.get("Id"));
			for (String key : new String[] { "Mobile", "Name", "Sex", "CardNo" }) {
				if (q.get(key) != null) {
					t.put(key, s(q.get(key)));
				}
			}
			if (q.get("base64") != null) {
				String path = "trainer/" + t.get("Id") + "-" + (st.photos.size() + 1) + ".jpg";
				try {
					st.photos.put(path, Base64.getMimeDecoder().decode(s(q.get("base64"))));
				} catch (IllegalArgumentException e) {
					throw new Fail("头像数据有误");
				}
				t.put("ImgSrc", path);
			}
			return ok("个人信息修改成功", user(t));
		}
		case "UpdatePwd": {
			Row t = trainer(q.get("Id") != null ? q.get("Id") : coach);
			Object old = q.get("OldPwd") != null ? q.get("OldPwd") : q.get("Pwd");
			need(s(t.get("Pwd")).equalsIgnoreCase(String.valueOf(old)), "原密码错误");
			need(!empty(q.get("NewPwd")), "新密码不能为空");
			t.put("Pwd", s(q.get("NewPwd")).toLowerCase());
			return ok("密码修改成功", user(t));
		}
		// Timetable
		case "GetScheduleItem": {
			String date = s(q.get("TrainDate"));
			need(!empty(date), "请选择日期");
			for (Row c : st.classes) {
				List<Row> items = new ArrayList<>();
				for (Row g : rows(st.groups, "ClassId", c.get("Id"))) {
					List<Row> cells = new ArrayList<>();
					for (Row sl : rows(rows(st.slots, "GroupId", g.get("Id")), "TrainDate", date)) {
						cells.add(slot(sl, lessonOf(sl, coach)));
					}
					if (!cells.isEmpty()) {
						items.add(m("Id", g.get("Id"), "TimeQuanName", g.get("TimeQuanName"), "TimeQuanType",
								g.get("TimeQuanType"), "subScheduleList", cells));
					}
				}
				out.add(m("Id", c.get("Id"), "Name", c.get("Name"), "Item", items));
			}
			return found(out);
		}
		case "GetSubject": {
			Row t = trainer(coach);
			for (Object typeId : list(t.get("Subjects"))) {
				out.add(subject(typeId));
			}
			return ok("获取培训项目成功", out);
		}
		case "GetScheduleSubject":
			for (Row sub : st.subjects) {
				out.add(subject(sub.get("TypeId")));
			}
			return ok("获取科目成功", out);
		case "GetSubjectByStudent":
		case "AnyTimeAddMember":
			for (Row s : current(coach, q.get("SubStatus"))) {
				out.add(m("Id", s.get("ApplyId"), "ApplyId", s.get("ApplyId"), "Name", s.get("Name"), "ApplyName", s.get("Name")));
			}
			return found(out);
		case "CommitSchedule": {
			List<Row> data = maps(q.get("data"));
			need(!data.isEmpty(), "请选择要排课的时段");
			for (Row d : data) {
				Row sl = must(byId(st.slots, d.get("TrainsScheduleItemId")), "时段不存在");
				need(empty(d.get("TrainDate")) || eq(d.get("TrainDate"), sl.get("TrainDate")), "日期与时段不符");
				need(i(d.get("TrainScopes")) > 0, "请选择培训项目");
				trainer(d.get("TrainId"));
			}
			for (Row d : data) {
				Row sl = byId(st.slots, d.get("TrainsScheduleItemId"));
				Row l = lessonOf(sl, i(d.get("TrainId")));
				if (l == null) {
					l = m("Id", nextId(st.lessons), "TrainsScheduleItemId", sl.get("Id"), "TrainId", i(d.get("TrainId")), "CreateTime", now);
					st.lessons.add(l);
				}
				l.put("TrainScopes", i(d.get("TrainScopes")));
				l.put("Numbers", s(d.get("Numbers")));
				Set<Integer> ids = ints(d.get("ApplyId"));
				for (Row b : rows(st.bookings, "TrainsScheduleItemTrainerId", l.get("Id"))) {
					if (!ids.remove(i(b.get("ApplyId"))) && i(b.get("TimeKeepStatus")) == 0) {
						st.bookings.remove(b);
					}
				}
				for (Integer applyId : ids) {
					st.bookings.add(m("Id", nextId(st.bookings), "TrainsScheduleItemTrainerId", l.get("Id"), "ApplyId", applyId, "TimeKeepStatus", 0));
				}
			}
			return ok("排课成功", null);
		}
		case "DelSchedule": {
			List<Row> found = new ArrayList<>();
			for (Row d : maps(q.get("data"))) {
				Row l = byId(st.lessons, d.get("TrainsScheduleItemTrainerId"));
				if (l != null) {
					need(l.get("TrainBeginTime") == null, "已开始计时的课程不能删除");
					found.add(l);
				}
			}
			need(!found.isEmpty(), "所选时段没有可删除的排课");
			for (Row l : found) {
				st.lessons.remove(l);
				st.bookings.removeAll(rows(st.bookings, "TrainsScheduleItemTrainerId", l.get("Id")));
			}
			return ok("删除排课成功", null);
		}
		case "GetOneKeySet": {
			Row k = must(first(st.oneKeySets, "TrainId", coach), "暂无一键排课设置");
			return ok("获取一键设置成功", m("Id", k.get("Id"), "TrainId", coach, "TrainScopes", i(k.get("TrainScopes")),
					"TypeName", subjectName(k.get("TrainScopes")), "Numbers", s(k.get("Numbers"))));
		}
		case "GetDatasByTrainers": {
			String from = empty(q.get("TrainDate")) ? Store.day(0) : s(q.get("TrainDate"));
			for (Row g : st.groups) {
				List<Row> cells = new ArrayList<>();
				for (Row sl : rows(st.slots, "GroupId", g.get("Id"))) {
					Row l = lessonOf(sl, coach);
					if (l != null && s(sl.get("TrainDate")).compareTo(from) >= 0) {
						cells.add(slot(sl, l));
					}
				}
				sort(cells, "TrainDate", false);
				if (!cells.isEmpty()) {
					out.add(m("Id", g.get("Id"), "TimeQuanName", g.get("TimeQuanName"), "subScheduleList", cells));
				}
			}
			return found(out);
		}
		// A lesson's timing
		case "GetAppraise":
			return found(marks(rows(st.marks, "TrainsScheduleItemTrainerId", q.get("Id"))));
		case "GetTrainBeginTime": {
			Row l = byId(st.lessons, q.get("TrainsScheduleItemTrainerId"));
			Row r = l == null ? m() : pick(l, "Id", "TrainBeginTime", "TrainEndTime");
			r.put("SysCurrentTimeSec", skew(q.get("AppCurrentTime")));
			return ok("获取计时时间成功", r);
		}
		case "LaunchTimer": {
			Row l = must(byId(st.lessons, q.get("TrainsScheduleItemTrainerId")), "该时段尚未排课");
			need(l.get("TrainEndTime") == null, "该课程已结束计时");
			out = timed(l, "0");
			need(!out.isEmpty(), "该课程暂无可计时的学员");
			return ok("发起计时成功", out);
		}
		case "FindStudent":
			out = timed(must(byId(st.lessons, q.get("TrainsScheduleItemTrainerId")), "该时段尚未排课"), s(q.get("TimeKeepStatus")));
			return found(out);
		case "StartTimer": {
			List<Row> picked = bookings(q.get("data"));
			Row l = byId(st.lessons, picked.get(0).get("TrainsScheduleItemTrainerId"));
			Row sl = byId(st.slots, l.get("TrainsScheduleItemId"));
			need(l.get("TrainEndTime") == null, "该课程已结束计时");
			need(eq(sl.get("TrainDate"), Store.day(0)), "只能在上课当天计时");
			if (l.get("TrainBeginTime") == null) {
				l.put("TrainBeginTime", now);
			}
			for (Row b : picked) {
				if (i(b.get("TimeKeepStatus")) == 0) {
					b.put("TimeKeepStatus", 1);
					b.put("TrainBeginTime", now);
				}
			}
			return ok("开始计时", slot(sl, l));
		}
		case "EndTimer": {
			Row l = byId(st.lessons, bookings(q.get("data")).get(0).get("TrainsScheduleItemTrainerId"));
			need(l.get("TrainBeginTime") != null, "尚未开始计时");
			need(l.get("TrainEndTime") == null, "该课程已结束计时");
			l.put("TrainEndTime", now);
			for (Row b : rows(rows(st.bookings, "TrainsScheduleItemTrainerId", l.get("Id")), "TimeKeepStatus", 1)) {
				b.put("TimeKeepStatus", 2);
				b.put("TrainEndTime", now);
			}
			return ok("计时结束", null);
		}
		case "AddFindStudent": {
			Row b = must(byId(st.bookings, q.get("TrainsScheduleItemStudentId")), "学员不存在");
			Row l = byId(st.lessons, b.get("TrainsScheduleItemTrainerId"));
			need(l.get("TrainBeginTime") != null && l.get("TrainEndTime") == null, "该课程不在计时中");
			need(i(b.get("TimeKeepStatus")) == 0, "该学员已在计时");
			b.put("TimeKeepStatus", 1);
			b.put("TrainBeginTime", now);
			return ok("添加学员成功", null);
		}
		case "DeleteStudent": {
			Row b = must(byId(st.bookings, q.get("Id")), "学员不存在");
			need(i(b.get("TimeKeepStatus")) == 0, "该学员已开始计时,不能删除");
			st.bookings.remove(b);
			return ok("删除学员成功", null);
		}
		// Students, appraisals, feedback, notices
		case "GetStudentInfo":
			for (Row s : rows(st.students, "TrainersId", coach)) {
				if (ints(q.get("Status")).contains(i(s.get("Status")))) {
					out.add(student(s));
				}
			}
			return page(out, q);
		case "GetSubjectInfo":
			need(i(q.get("ApplyId")) > 0, "请选择学员");
			for (Row r : rows(st.results, "ApplyId", q.get("ApplyId"))) {
				Row v = pick(r, "Id", "Score", "IsPass", "ExamDate", "ExamPlace");
				v.putAll(m("ApplyId", s(r.get("ApplyId")), "TrainScopes", s(r.get("TypeId")), "TypeName", subjectName(r.get("TypeId"))));
				out.add(v);
			}
			return found(out);
		case "GetExamapplyRecord":
			for (Row e : rows(st.exams, "ApplyId", q.get("ApplyId"))) {
				Row p = byId(st.places, e.get("ExamPlaceId"));
				out.add(m("Id", e.get("Id"), "ExamDate", e.get("ExamDate"), "ExamPlaceName", p == null ? null : p.get("PlaceName"),
						"ExamSession", e.get("ExamSession"), "TypeName", subjectName(e.get("ApplySubject"))));
			}
			sort(out, "ExamDate", true);
			return found(out);
		case "AppraiseStudent": {
			String text = s(q.get("feedback"));
			need(!empty(text) && text.trim().length() <= 500, "评价内容为1到500个字");
			st.appraisals.add(m("Id", nextId(st.appraisals), "Content", text, "CreateTime", now));
			return ok("评价成功", null);
		}
		case "FeedBack": {
			trainer(coach);
			String text = s(q.get("Content"));
			need(!empty(text) && text.trim().length() <= 500, "反馈内容为1到500个字");
			st.feedback.add(m("Id", nextId(st.feedback), "TrainersId", coach, "Content", text, "Time", now));
			return ok("反馈成功,感谢您的意见", null);
		}
		case "GetReportedFeedback":
			for (Row r : rows(st.reports, "TrainersId", coach)) {
				out.add(pick(r, "Id", "Time", "ExpectReportedState", "SuccessNum", "FailNum"));
			}
			sort(out, "Time", true);
			return page(out, q);
		case "GetStudentAppraise":
			return page(marks(rows(st.marks, "TrainersId", coach)), q);
		case "SelMarkByTrain":
			return page(marks(rows(st.marks, "TrainsanytimeTrainerId", q.get("TrainsanytimeTrainerId"))), q);
		case "GetNotice":
			for (Row n : rows(st.notices, "TrainerId", coach)) {
				out.add(m("Id", n.get("Id"), "Title", n.get("Title"), "Content", n.get("Content"), "Add_time", n.get("Add_time"),
						"IsRead", i(n.get("IsRead"))));
			}
			sort(out, "Add_time", true);
			return page(out, q);
		case "FindNotReadCount": {
			List<Row> all = rows(st.notices, "TrainerId", coach);
			return ok("获取未读消息数成功", m("NotReadCount", all.size() - rows(all, "IsRead", 1).size()));
		}
		case "ReadMyNotice":
			for (Row n : rows(st.notices, "TrainerId", coach)) {
				n.put("IsRead", 1);
			}
			return ok("通知已设为已读", null);
		// Exam booking
		case "GetSubSchedule": {
			Set<Integer> states = ints(q.get("CheckStatus"));
			for (Row e : st.exams) {
				Row s = first(st.students, "ApplyId", e.get("ApplyId"));
				if (s != null && eq(s.get("TrainersId"), coach) && states.contains(i(e.get("CheckStatus")))
						&& (i(q.get("ApplySubject")) == 0 || eq(e.get("ApplySubject"), q.get("ApplySubject")))) {
					out.add(exam(e, s));
				}
			}
			return page(out, q);
		}
		case "FindExamPlaces":
			return page(st.places, q);
		case "ExamCheckReason":
			out = rows(st.reasons, "DefineName", q.get("DefineName"));
			sort(out, "Sort", false);
			return ok("获取原因成功", out);
		case "EditSchedule": {
			List<Row> data = maps(q.get("data"));
			need(!data.isEmpty(), "请选择学员");
			for (Row d : data) {
				Row e = must(byId(st.exams, d.get("Id")), "约考记录不存在");
				need(i(e.get("CheckStatus")) == 0, "已审核的约考不能修改");
				need(time(d.get("ExamDate") + " 00:00:00") > 0, "请选择考试日期");
				need(byId(st.places, d.get("ExamPlaceId")) != null, "请选择考试地点");
			}
			for (Row d : data) {
				Row e = byId(st.exams, d.get("Id"));
				e.put("ExamDate", s(d.get("ExamDate")));
				e.put("ExamPlaceId", i(d.get("ExamPlaceId")));
			}
			return ok("修改约考成功", null);
		}
		case "ExamCheck": {
			List<Row> data = maps(q.get("data"));
			need(!data.isEmpty(), "请选择学员");
			for (Row d : data) {
				Row e = must(byId(st.exams, d.get("Id")), "约考记录不存在");
				need(i(e.get("CheckStatus")) == 0, "该约考已审核");
				need(i(d.get("CheckStatus")) == 1 || i(d.get("CheckStatus")) == -1, "请选择审核结果");
				need(i(d.get("CheckStatus")) == 1 || reason(d.get("CheckReason")) != null, "请选择不通过原因");
				need(i(d.get("CheckStatus")) == -1 || time(e.get("ExamDate") + " 00:00:00") > 0 && byId(st.places, e.get("ExamPlaceId")) != null,
						"请先设置考试日期和考试地点");
			}
			for (Row d : data) {
				Row e = byId(st.exams, d.get("Id"));
				int state = i(d.get("CheckStatus"));
				Row r = state == -1 ? reason(d.get("CheckReason")) : null;
				String memo = r == null ? s(d.get("CheckMemo")) : s(r.get("TypeName"));
				e.putAll(m("CheckStatus", state, "CheckReason", r == null ? null : r.get("TypeId"), "CheckMemo", memo));
				st.examItems.add(m("Id", nextId(st.examItems), "ExamApplyId", s(e.get("Id")), "CheckType", "4", "CheckTypeCN", "教练审核",
						"CheckStatus", s(state), "CheckStatusCN", checkName(state), "CheckReason",
						r == null ? null : s(r.get("TypeId")), "CheckReasonCN", r == null ? null : r.get("TypeName"), "Memo", memo,
						"CreateBy", s(d.get("CreateBy")), "CreateTime", now));
			}
			return ok("审核提交成功", null);
		}
		// Walk-in (anytime) lessons
		case "AnyTimeFindDatasHistoryByCoach":
			for (Row a : rows(st.anytime, "TrainId", coach)) {
				if (a.get("TrainEndTime") != null) {
					out.add(anytime(a, null));
				}
			}
			sort(out, "CreateTime", true);
			return page(out, q);
		case "AnyTimeFindDatasByCoachLast": {
			Row a = open(coach);
			return ok(a == null ? "暂无进行中的课程" : "获取当前课程成功", a == null ? m() : anytime(a, q.get("AppCurrentTime")));
		}
		case "AnyTimeFindGround":
			for (Row g : st.grounds) {
				if (ints(list(g.get("Subjects"))).contains(i(q.get("TrainScopes")))) {
					out.add(m("Id", g.get("GroundId"), "GroundId", s(g.get("GroundId")), "Name", g.get("Name")));
				}
			}
			return found(out);
		case "AnyTimeFindCar":
			for (Row c : rows(st.cars, "TrainerId", coach)) {
				out.add(m("Id", c.get("CarId"), "CarId", s(c.get("CarId")), "CarCode", c.get("CarCode")));
			}
			return found(out);
		case "AnyTimeTrainStart": {
			trainer(coach);
			need(open(coach) == null, "您还有未结束的随到随学课程");
			need(i(q.get("TrainScopes")) > 0, "请选择培训项目");
			need(first(st.grounds, "GroundId", q.get("GroundId")) != null, "请选择场地");
			need(i(q.get("CarId")) == 0 || first(st.cars, "CarId", q.get("CarId")) != null, "车辆不存在");
			need(time(q.get("ExpectEndTime")) > System.currentTimeMillis(), "预计结束时间必须晚于当前时间");
			List<Row> picked = new ArrayList<>();
			for (Row x : maps(q.get("student"))) {
				Row s = first(st.students, "ApplyId", x.get("ApplyId"));
				need(s != null && eq(s.get("TrainersId"), coach), "学员不存在");
				picked.add(m("ApplyId", s.get("ApplyId")));
			}
			need(!picked.isEmpty(), "请选择学员");
			Row a = m("Id", nextId(st.anytime), "TrainId", coach, "TrainScopes", i(q.get("TrainScopes")), "GroundId",
					i(q.get("GroundId")), "CarId", i(q.get("CarId")), "ExpectEndTime", s(q.get("ExpectEndTime")), "CreateTime", now,
					"student", picked);
			st.anytime.add(a);
			return ok("随到随学课程已创建", anytime(a, null));
		}
		case "AnyTimeCoachBegin": {
			Row a = anytimeOpen(q.get("Id"));
			need(a.get("TrainBeginTime") == null, "该课程已开始计时");
			need(time(a.get("ExpectEndTime")) > System.currentTimeMillis(), "已超过预计结束时间,不能开始计时");
			a.put("TrainBeginTime", now);
			return ok("开始计时成功", null);
		}
		case "AnyTimeCoachEnd": {
			Row a = anytimeOpen(q.get("Id"));
			need(a.get("TrainBeginTime") != null, "请先开始计时");
			a.put("TrainEndTime", now);
			return ok("课程已" + endName(a), null);
		}
		case "FindStudentByTrainScopesAnyTime": {
			Row a = must(byId(st.anytime, q.get("Id")), "课程不存在");
			Set<Integer> in = new HashSet<>();
			for (Row x : maps(a.get("student"))) {
				in.add(i(x.get("ApplyId")));
			}
			for (Row s : current(coach, i(q.get("SubStatus")) > 0 ? q.get("SubStatus") : a.get("TrainScopes"))) {
				if (!in.contains(i(s.get("ApplyId")))) {
					out.add(m("Id", s.get("ApplyId"), "ApplyId", s(s.get("ApplyId")), "Name", s.get("Name")));
				}
			}
			return found(out);
		}
		case "AnyTimeInsertAnytimeStudent": {
			Row a = anytimeOpen(q.get("TrainsanytimeTrainerId"));
			Row s = first(st.students, "ApplyId", q.get("ApplyId"));
			need(s != null && eq(s.get("TrainersId"), a.get("TrainId")), "学员不存在");
			need(first(maps(a.get("student")), "ApplyId", s.get("ApplyId")) == null, "该学员已在课程中");
			list(a.get("student")).add(m("ApplyId", s.get("ApplyId"), "TrainBeginTime", a.get("TrainBeginTime") == null ? null : now));
			return ok("添加学员成功", m("Id", s.get("ApplyId"), "ApplyId", s(s.get("ApplyId")), "Name", s.get("Name")));
		}
		// Track
		case "AddLocus": {
			List<Row> points = maps(q.get("LocusList"));
			need(!points.isEmpty(), "没有轨迹点");
			for (Row p : points) {
				trainer(p.get("TrainersId"));
				p.put("Id", nextId(st.locus));
				st.locus.add(p);
			}
			return ok("轨迹上传成功", null);
		}
		default:
			return null;
		}
	}

	// Views: rows as the app's entities

	private static Row user(Row t) {
		return pick(t, "Id", "Mobile", "Name", "Sex", "CardNo", "ImgSrc", "Level", "IsOpenLocus", "LocusNum", "LocusSec");
	}

	private Row subject(Object typeId) {
		return m("Id", i(typeId), "TypeId", i(typeId), "TypeName", subjectName(typeId));
	}

	private String subjectName(Object typeId) {
		Row sub = first(st.subjects, "TypeId", typeId);
		return sub == null ? null : s(sub.get("TypeName"));
	}

	private Row student(Row s) {
		Row v = pick(s, "Name", "Mobile", "Sex", "CardNo", "ApplyDate");
		String[] states = { "", "在学", "已毕业", "已退学" };
		v.putAll(m("Id", s.get("ApplyId"), "ApplyId", i(s.get("ApplyId")), "CardPath", "student/" + s.get("ApplyId") + ".png",
				"TypeName", subjectName(s.get("SubStatus")),
				"StudentStatus", states[Math.max(0, Math.min(3, i(s.get("Status"))))]));
		return v;
	}

	/** Students' marks, newest first, as StudentAppraiseEntity (a StudentEntity with Content and MarkTime). */
	private List<Row> marks(List<Row> rows) {
		List<Row> out = new ArrayList<>();
		for (Row mk : rows) {
			Row s = first(st.students, "ApplyId", mk.get("ApplyId"));
			out.add(s == null ? pick(mk, "Id", "Content", "MarkTime") : student(s));
			out.get(out.size() - 1).putAll(pick(mk, "Id", "Content", "MarkTime"));
		}
		sort(out, "MarkTime", true);
		return out;
	}

	private Row lessonOf(Row slot, int trainer) {
		return first(rows(st.lessons, "TrainsScheduleItemId", slot.get("Id")), "TrainId", trainer);
	}

	/** A slot as SubScheduleEntity, with the coach's lesson on it when there is one. */
	private Row slot(Row sl, Row l) {
		Row v = m("Id", sl.get("Id"), "TrainDate", sl.get("TrainDate"), "BeginTime", sl.get("BeginTime"), "EndTime",
				sl.get("EndTime"), "TimeQuanType", s(byId(st.groups, sl.get("GroupId")).get("TimeQuanType")),
				"TrainsScheduleItemTrainerId", l == null ? 0 : i(l.get("Id")));
		List<Row> students = new ArrayList<>();
		StringBuilder names = new StringBuilder();
		if (l != null) {
			v.putAll(m("TypeName", subjectName(l.get("TrainScopes")), "Numbers", s(l.get("Numbers")), "TrainBeginTime",
					l.get("TrainBeginTime"), "TrainEndTime", l.get("TrainEndTime"), "CreateTime", l.get("CreateTime")));
			for (Row b : rows(st.bookings, "TrainsScheduleItemTrainerId", l.get("Id"))) {
				String name = studentName(b.get("ApplyId"));
				students.add(m("Id", b.get("Id"), "ApplyId", s(b.get("ApplyId")), "Name", name, "IsSign", i(b.get("TimeKeepStatus")) > 0 ? "1" : "0",
						"CreateTime", l.get("CreateTime"), "TrainsScheduleItemTrainerId", s(l.get("Id"))));
				names.append(names.length() > 0 ? "," : "").append(name);
			}
		}
		v.putAll(m("StudentCount", String.valueOf(students.size()), "Students", students, "StudentNames",
				names.length() > 0 ? names.toString() : null));
		return v;
	}

	/** The lesson's booked students whose timing status is in the comma list, as ScheduleTimerStudentEntity. */
	private List<Row> timed(Row l, String states) {
		List<Row> out = new ArrayList<>();
		for (Row b : rows(st.bookings, "TrainsScheduleItemTrainerId", l.get("Id"))) {
			if (ints(states).contains(i(b.get("TimeKeepStatus")))) {
				out.add(m("Id", b.get("Id"), "TrainsScheduleItemStudentId", b.get("Id"), "ApplyId", s(b.get("ApplyId")), "Name",
						studentName(b.get("ApplyId"))));
			}
		}
		return out;
	}

	private Row exam(Row e, Row s) {
		Row p = byId(st.places, e.get("ExamPlaceId"));
		List<Row> items = rows(st.examItems, "ExamApplyId", e.get("Id"));
		sort(items, "CreateTime", false);
		int state = i(e.get("CheckStatus"));
		return m("Id", e.get("Id"), "Name", s.get("Name"), "CardPath", "student/" + s.get("ApplyId") + ".png", "CardNo", s.get("CardNo"), "Sex",
				s(s.get("Sex")), "ExamDate", e.get("ExamDate") == null ? "" : e.get("ExamDate"), "PlaceName",
				p == null ? "" : p.get("PlaceName"), "CheckStatus", s(state), "CheckMemo",
				e.get("CheckMemo"), "CheckStatusCN", checkName(state), "Items", items);
	}

	private static String checkName(int state) {
		return state == 1 ? "审核通过" : state == -1 ? "审核不通过" : "待审核";
	}

	/** A walk-in lesson as AnyTimeCourseEntity; appTime gives the clock skew SysCurrentTimeSec. */
	private Row anytime(Row a, Object appTime) {
		Row g = first(st.grounds, "GroundId", a.get("GroundId"));
		Row c = first(st.cars, "CarId", a.get("CarId"));
		Object end = a.get("TrainEndTime");
		List<Row> students = new ArrayList<>();
		for (Row x : maps(a.get("student"))) {
			Object begin = x.get("TrainBeginTime") != null ? x.get("TrainBeginTime") : a.get("TrainBeginTime");
			long minutes = begin == null ? -1 : ((end == null ? System.currentTimeMillis() : time(end)) - time(begin)) / 60000;
			students.add(m("ApplyId", s(x.get("ApplyId")), "StudentName", studentName(x.get("ApplyId")), "TrainsanytimeTrainerId",
					s(a.get("Id")), "TimeKeepStatus", end != null ? "2" : begin != null ? "1" : "0", "TrainBeginTime", begin,
					"TotalMinute", minutes < 0 ? null : String.valueOf(minutes), "EndTimeStatus", end == null ? null : endName(a)));
		}
		return m("Id", a.get("Id"), "TrainId", s(a.get("TrainId")), "TrainScopes", s(a.get("TrainScopes")), "TrainSubjects",
				subjectName(a.get("TrainScopes")), "GroundId", s(a.get("GroundId")), "GroundName", g == null ? null : g.get("Name"),
				"CarId", s(a.get("CarId")), "CarCode", c == null ? null : c.get("CarCode"), "ExpectEndTime", a.get("ExpectEndTime"),
				"CreateTime", a.get("CreateTime"), "TrainBeginTime", a.get("TrainBeginTime"), "TrainEndTime", end,
				"EndTimeStatusCN", end == null ? null : endName(a), "SysCurrentTimeSec", skew(appTime), "student", students,
				"studentList", students);
	}

	private static String endName(Row a) {
		return time(a.get("TrainEndTime")) > time(a.get("ExpectEndTime")) ? "超时结束" : "正常结束";
	}

	// Look-ups that refuse what is missing

	private Row trainer(Object id) {
		return must(byId(st.trainers, id), "教练不存在");
	}

	private Row reason(Object typeId) {
		return first(rows(st.reasons, "DefineName", "AppExamChkReason"), "TypeId", typeId);
	}

	/** The booked students named by data[].TrainsScheduleItemStudentId, all of one lesson. */
	private List<Row> bookings(Object data) {
		List<Row> picked = new ArrayList<>();
		for (Row d : maps(data)) {
			Row b = must(byId(st.bookings, d.get("TrainsScheduleItemStudentId")), "学员不存在");
			need(picked.isEmpty() || eq(b.get("TrainsScheduleItemTrainerId"), picked.get(0).get("TrainsScheduleItemTrainerId")),
					"学员不属于同一课程");
			picked.add(b);
		}
		need(!picked.isEmpty(), "请选择学员");
		return picked;
	}

	private Row open(int coach) {
		for (Row a : rows(st.anytime, "TrainId", coach)) {
			if (a.get("TrainEndTime") == null) {
				return a;
			}
		}
		return null;
	}

	private Row anytimeOpen(Object id) {
		Row a = must(byId(st.anytime, id), "课程不存在");
		need(a.get("TrainEndTime") == null, "该课程已结束");
		return a;
	}

	/** The coach's current students at subject stage subStatus. */
	private List<Row> current(int coach, Object subStatus) {
		return rows(rows(rows(st.students, "TrainersId", coach), "SubStatus", subStatus), "Status", 1);
	}

	private String studentName(Object applyId) {
		Row s = first(st.students, "ApplyId", applyId);
		return s == null ? null : s(s.get("Name"));
	}

	// Request and reply helpers

	/** The coach's id, under whichever key the endpoint sends it. */
	private static int coach(Row q) {
		for (String key : new String[] { "TrainerId", "TrainersId", "TrainId", "TrainerCode", "parent_id", "CreateBy" }) {
			if (q.get(key) != null) {
				return i(q.get(key));
			}
		}
		return 0;
	}

	/** Seconds from the app's clock to this one: the clock skew SysCurrentTimeSec, 0 when unknown. */
	private static int skew(Object appTime) {
		long t = time(appTime);
		return t < 0 ? 0 : (int) ((System.currentTimeMillis() - t) / 1000);
	}

	private static Row must(Row row, String message) {
		need(row != null, message);
		return row;
	}

	private static void need(boolean ok, String message) {
		if (!ok) {
			throw new Fail(message);
		}
	}

	private static boolean empty(Object o) {
		return o == null || o.toString().trim().isEmpty();
	}

	/** The numbers in a number, a comma list such as "1,2,3" or a JSON array. */
	private static Set<Integer> ints(Object o) {
		Set<Integer> set = new HashSet<>();
		for (Object part : o instanceof List ? (List<?>) o : o == null ? Collections.emptyList()
				: java.util.Arrays.asList(o.toString().split(","))) {
			if (!empty(part)) {
				set.add(i(part));
			}
		}
		return set;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	private static List<Row> maps(Object o) {
		List<Row> out = new ArrayList<>();
		for (Object x : list(o)) {
			if (x instanceof Row) {
				out.add((Row) x);
			}
		}
		return out;
	}

	/** A map of the given key/value pairs, leaving out null values. */
	static Row m(Object... kv) {
		Row map = new Row();
		for (int k = 0; k + 1 < kv.length; k += 2) {
			if (kv[k + 1] != null) {
				map.put((String) kv[k], kv[k + 1]);
			}
		}
		return map;
	}

	/** The given fields of a row that are set. */
	private static Row pick(Row row, String... keys) {
		Row map = m();
		for (String key : keys) {
			if (row.get(key) != null) {
				map.put(key, row.get(key));
			}
		}
		return map;
	}

	private static void sort(List<Row> rows, final String key, final boolean newestFirst) {
		Collections.sort(rows, new Comparator<Row>() {
			public int compare(Row a, Row b) {
				Object x = a.get(key), y = b.get(key);
				int c = x instanceof Number && y instanceof Number ? Integer.compare(i(x), i(y))
						: String.valueOf(x).compareTo(String.valueOf(y));
				return newestFirst ? -c : c;
			}
		});
	}

	static Row reply(int result, String info, Object business) {
		return m("result", result, "resultInfo", info, "business", business);
	}

	private static Row ok(String info, Object business) {
		return reply(1, info, business);
	}

	private static Row found(List<Row> rows) {
		return ok(rows.isEmpty() ? "暂无数据" : "获取成功", rows);
	}

	/** One page of rows: pageIndex counts from 0, pageSum is the page count (at least 1). */
	private static Row page(List<Row> rows, Row q) {
		int size = i(q.get("pageSize")) > 0 ? i(q.get("pageSize")) : 10;
		int index = Math.max(0, i(q.get("pageIndex")));
		int from = (int) Math.min(rows.size(), (long) index * size);
		Row r = ok(rows.isEmpty() ? "暂无数据" : "获取成功",
				new ArrayList<Row>(rows.subList(from, Math.min(rows.size(), from + size))));
		r.put("pageIndex", index);
		r.put("pageSum", Math.max(1, (rows.size() + size - 1) / size));
		return r;
	}
}

/*
 * Draws one aircraft's track on the map in one of three forms: a line through reported positions,
 * a predicted line from the newest position to the arrival airport, or only a departure-to-arrival
 * arc when no usable position exists. The constructor cleans the positions, derives speed,
 * heading, report age and distance to arrival from the newest one, places the marker, pads the
 * list with the airports and may start a background thread. That thread extrapolates along the
 * heading each second and posts redraws to the main thread; addPlane restarts the extrapolation
 * from each new fix. The stopped flag, set by clear and by hiding, halts drawing and ends the
 * thread.
 */
package com.zenverio.android.adsb;

import com.zenverio.goms.pvg.R;
import android.content.Context;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Arc;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zenverio.android.adsb.map.GeoArcUtils;
import com.zenverio.android.adsb.map.MarkerFactory;
import com.zenverio.android.adsb.map.PlaneMarker;
import com.zenverio.android.adsb.map.amap.FlightTrackLine;
import com.zenverio.android.adsb.map.amap.MapCoordinates;
import com.zenverio.android.adsb.modules.AdsbPlane;
import com.zenverio.android.adsb.modules.ModelTrackParam;
import com.zenverio.goms.appfmk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞机航迹：真实飞行线与推算飞行线
 */
public class PlaneTrack extends FlightTrackLine {

	private static final String tag = "b";

	/**
	 * Metres. Points closer than this count as reached; prediction and the predicted line stop
	 * below nearRange - 2000, i.e. 3000 m.
	 */
	private final int nearRange = 5000;// 距离阈值(米)

	// 航站间的曲线
	private Arc arc;
	// 真实飞行线
	private Polyline flyTrackLine;
	// 推算出的飞行线
	private Polyline predictedLine;

	/**
	 * Metres per second, from the reported speed, else the previous value, else 55.
	 */
	private double speed;// 米 没有速度 上次计算出 或者 55
	private double heading; // 角度

	private List<AdsbPlane> planes = new ArrayList<>();// 飞机 坐标

	private LatLng lastPoint;// 最后一个点
	private double distanceToArrival;// 到目的地距离(米)

	// recent时间（距离最近一次经纬度变化距离的时间
	private long elapsedSeconds = 0;//距离上次点有秒数 可根据 当前时间-点时间获取

	private PlaneMarker planeMarker;// 飞机标志
	private ModelTrackParam trackParam;

	private long arrivalEstimateTime;// 预计到达时间(秒)
	private boolean arrived; //0 未到达， 1.飞行结束
	private LatLng depPoint, arrPoint;//出发点 终点

	// 停止绘制
	private volatile boolean stopped = false;

	//处理航司起降信息
	private LatLng toDepPoint(ModelTrackParam param) {
		return GeoArcUtils.toLatLng(context, param.getDepPosition());
	}
	private LatLng toArrPoint(ModelTrackParam param) {
		return GeoArcUtils.toLatLng(context, param.getArrLatlng());
	}

	private Handler handler = null;

	public PlaneTrack(Context context, AMap map, List<AdsbPlane> planes, ModelTrackParam param, PlaneMarker marker, MarkerFactory markerFactory) {
		super(context, map);
		// Bound to the main looper so the prediction thread can post map changes to the UI thread.
		handler = new Handler(context.getMainLooper());
		this.arrived = param.isArr();
		this.depPoint = toDepPoint(param);
		this.arrPoint = toArrPoint(param);
		this.arrivalEstimateTime = param.getArrivalEstimateTime();
		this.planeMarker = marker;

		this.trackParam = param;


		if (planeMarker != null) planeMarker.reset();

		// 1. Trim the planes array
		// 2. set speed, heading, travel distance 默认速度
		// 3. add marker of plane

		this.planes = planes;

		// this.planes is the caller's list, so dropped zero-coordinate points are removed from it
		// too.
		normalizePlanes(this.planes);

		// With no usable position only the airport arc is drawn; no marker is created and no
		// thread runs.
		if (this.planes.size() == 0) {
			drawInitialArc();
			return;
		}


		this.lastPoint = MapCoordinates.planeToLatLng(this.planes.get(this.planes.size()-1));
		// Must follow normalizePlanes: updateFromPlane reads the list's last entry for the
		// distance to arrival.
		updateFromPlane(this.planes.get(this.planes.size()-1));

		// create plane marker and move to correct position
		if (planeMarker == null) {
			try {
				AdsbPlane plane = this.planes.get(this.planes.size()-1).clone();

				// Arrived but last reported 5 km or more from the arrival point: the marker is
				// shown at the arrival airport instead.
				if (arrived && distanceToArrival >= nearRange) {
					plane.setLatLng(arrPoint);
				}

				// 创建均速飞机标志
				planeMarker = markerFactory.createMarker(plane);

			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		if (arrived && distanceToArrival >= nearRange) {
			try {
				AdsbPlane plane = this.planes.get(this.planes.size()-1).clone();
				plane.setLatLng(arrPoint);
				planeMarker.updatePlane(plane);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		} else {
			planeMarker.updatePlane(this.planes.get(this.planes.size()-1));
		}



		// 加上弧形的第一个点，最后一个点

		// 如果planes 里第一个点 时间最早的和始发机场有较大距离
		// 在planes头部添加一个点，位置是始发机场
		if (!depPoint.equals(planes.get(0).getLatLng())) {
			// Prepends the departure airport when the earliest fix is over 5 km away; this base
			// point has no time set.
			if (distance(depPoint, planes.get(0).getLatLng()) > nearRange) {
				AdsbPlane basePlane = new AdsbPlane();
				basePlane.setLatLng(depPoint);
				this.planes.add(0, basePlane);
			}
		}

		// 如果飞机已到达，并且距离目的地距离大
		if (arrived && distanceToArrival >= nearRange) {
			// Stamped with the param's end time, so the line ends at the arrival airport.
			AdsbPlane last = new AdsbPlane();
			last.setLatLng(arrPoint);
			last.setTime(param.getEndTime());
			this.planes.add(last);// 追加点
		}

		// 画真实飞行路线
		if (this.planes.size() >= 2) {
			updatePath(this.planes);
		}

		// 没到达 并且有点 并且距离终点较远
		if (!arrived && !this.planes.isEmpty() && arrPoint != null &&
				distanceToArrival > nearRange) {
			drawPredictedLine(planes.get(planes.size()-1).getLatLng(), arrPoint, speed);
		}

		// 如果 没到达 并且最后一个点在10分钟内
		if (!arrived && elapsedSeconds <= 10*60) {

			//如果当前时间到预计到达时间 大于600S
			if (arrivalEstimateTime - System.currentTimeMillis() / 1000 > 600) {
				// ETA more than ten minutes away: allow 600 one-second steps, i.e. up to ten
				// minutes of extrapolation.
				stepMax = 600;
			} else {
				// 如果距离终点 > 5km
				if (elapsedSeconds < 60 && distanceToArrival > 5000) {
					// Near the ETA, only a fix under 60 s old and over 5 km out is extrapolated,
					// for 60 s at most.
					stepMax = 60;
				} else {
					return;
				}
			}
			startPrediction();
		}

	}


	/**
	 * Replaces the track line's points with the single segment a–b, creating the polyline on first
	 * use.
	 */
	private void drawLine(LatLng a, LatLng b) {
		if (stopped) return;
		ArrayList<LatLng> latlngs = new ArrayList<>();
		latlngs.add(a);
		latlngs.add(b);

		if (null == this.flyTrackLine) {
			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.setDottedLine(false);
			lineOptions.color(getTrackColor());
			lineOptions.width(context.getResources().getDimension(R.dimen.width_fly_track_line));
			this.flyTrackLine = map.addPolyline(lineOptions);
		}

		flyTrackLine.setPoints(latlngs);

	}

	/**
	 * When the ETA is over 600 s away, a midpoint is inserted 600 s of flight along the heading
	 * from lastPoint, e.g. 230 m/s puts it 138 km ahead.
	 */
	private synchronized void drawPredictedLine(LatLng start, LatLng end, double speed) {

		if (stopped) return;

		if (null == this.predictedLine) {
			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.setDottedLine(false);
			lineOptions.color(getTrackColor());
			lineOptions.width(context.getResources().getDimension(R.dimen.width_fly_track_line));
			this.predictedLine = map.addPolyline(lineOptions);
		}

		List<LatLng> points = new ArrayList<>();

		points.add(start);
		if (arrivalEstimateTime - System.currentTimeMillis() / 1000 > 600) {
			double dis = speed*600;
			LatLng mid = PointInterpolator.interpolate(lastPoint, heading, dis);
			points.add(mid);
		}
		points.add(end);

		predictedLine.setPoints(points);
	}

	/**
	 * step counts one-second ticks since the newest real fix; stepMax caps them in shouldPredict.
	 */
	private int step = 1;
	private int stepMax = 10*60;

	private double distance(LatLng a, LatLng b) {
		return MapCoordinates.distance(a, b);
	}

	/**
	 * Each call starts a new thread; it sleeps a second before every step and exits once
	 * shouldPredict turns false.
	 */
	private void startPrediction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (shouldPredict()) {
					try {
						Thread.sleep(1000);
						stepPrediction();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Continues only while drawing is on, steps remain, there are more than two points and the
	 * plane is over 3000 m from arrival.
	 */
	private synchronized boolean shouldPredict() {
		return !stopped &&
				step < stepMax && planes.size() > 2 && distanceToArrival > nearRange - 2000;
	}

	private synchronized void stepPrediction() {
		// Extrapolates speed * step metres from the last fix along heading, e.g. 200 m/s at step
		// 30 gives 6 km.
		LatLng next = PointInterpolator.interpolate(lastPoint, heading, speed *step);
		final long nowSeconds = System.currentTimeMillis()/1000;

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Draws only when the newest fix's timestamp lies before the moment this step was
				// computed.
				if (planeMarker != null &&
						planes != null && planes.size() > 0
						&& planes.get(planes.size()-1).getTime() < nowSeconds) {
					drawLine(lastPoint, next);
					drawPredictedLine(next, arrPoint, speed);
				}
			}
		});
		step++;
	}

	/**
	 * Prefers the bearing between the two newest list points, then the reported angle if non-zero,
	 * then the previous heading.
	 */
	private double computeHeading(AdsbPlane plane) {

		double heading;

		if (this.planes.size() >= 2) {
			heading = GeoArcUtils.bearingBetween(this.planes.get(this.planes.size() - 2).getLatLng(), this.planes.get(this.planes.size()-1).getLatLng());
		} else if (plane.getAng() != 0.0) {
			heading = plane.getAng();
		} else {
			heading = this.heading;
		}

		return heading;
	}

	private void drawInitialArc() {
		arc = drawArc(this.depPoint, this.arrPoint);
	}

	private void removeFlyLine() {
		if (flyTrackLine != null) {
			flyTrackLine.remove();
		}
	}

	private void removePredictedLine() {
		if (predictedLine != null) {
			predictedLine.remove();
		}
	}

	private Arc drawArc(LatLng start, LatLng end) {
		if (start == null || end == null) return null;

		/** 添加弧线 */
		ArcOptions arcOptions = new ArcOptions();
		arcOptions.strokeColor(context.getResources().getColor(R.color.gray_a4a9b1));
		arcOptions.strokeWidth(context.getResources().getDimension(R.dimen.width_fly_track_line));
		arcOptions.zIndex(100);
		arcOptions.point(start, PointInterpolator.interpolate(start, end, 15), end);
		return map.addArc(arcOptions);
	}

	/**
	 * -9999.0 marks a missing speed. Reported speed is km/h converted to m/s, e.g. 828 km/h gives
	 * 230 m/s.
	 */
	private double updateSpeed(AdsbPlane plane) {
		if (plane.getSpd() != -9999.0) {
			speed = plane.getSpd()*1000.0/3600.0;// m/s
		} else if (speed <= 0) {
			speed = 55;
		}
		return speed;
	}

	/**
	 * Distance uses the list's last entry, not the argument, so callers append the plane first.
	 */
	private void updateFromPlane(AdsbPlane plane) {
		speed = updateSpeed(plane);
		heading = computeHeading(plane);
		elapsedSeconds = System.currentTimeMillis() / 1000 - plane.getTime();
		distanceToArrival = distance(planes.get(planes.size()-1).getLatLng(), arrPoint);
	}

	/**
	 * Walks backwards so removing an entry does not shift unvisited ones.
	 */
	private void normalizePlanes(List<AdsbPlane> planes) {
		for (int i = planes.size() - 1; i >= 0; i--) {
			AdsbPlane p = planes.get(i);
			if (p.getLat() == 0 || p.getLng() == 0) {
				planes.remove(i);// 删除
			} else {
				p.setLatLng(MapCoordinates.planeToLatLng(p));
			}
		}
	}

	@Override
	public void clear() {
		super.clear();

		// Lets a running prediction thread exit at its next check.
		stopped = true;

		clearTrack();
	}

	/**
	 * Ignored once stopped, for a zero coordinate, after arrival, or for a repeat of the newest
	 * position; p's LatLng is used unconverted.
	 */
	public synchronized void addPlane(AdsbPlane p) {
		if (stopped || p.getLat() == 0 || p.getLng() == 0) {
			return;
		}

		//如果结束
		if (arrived) {
			Logger.info(tag, String.format("plane %s arrived", p.getAnum()));
			return;
		}

		if (planes.isEmpty() || !p.getLatLng().equals(planes.get(planes.size()-1).getLatLng())) {// 不同点
			this.lastPoint = p.getLatLng();

			//planes 更新
			planes.add(p);
			// 更新 最后位置 和 到达 位置 距离

			updateFromPlane(p);

			//更新marker
			if (planeMarker != null) {
				planeMarker.updatePlane(p);
			}

			//画点
			if (planes.size() >= 2) {

				//画点
				appendPlane(planes.get(planes.size()-2), planes.get(planes.size()-1));

				// The track line is dropped when the worker will not continue extrapolating.
				if (!shouldPredict()) {
					removeFlyLine();
				}

				// The predicted line goes once within 3000 m of arrival or when there is no
				// arrival point.
				if (arrived || arrPoint == null || (distanceToArrival <= nearRange-2000)) {
					removePredictedLine();
				} else {
					drawPredictedLine(lastPoint, arrPoint, speed);
				}
			}

			step = 1;

			// Only adjusts stepMax for a thread already running; addPlane never starts one.
			if (elapsedSeconds <= 10*60) {//10分钟外不处理

				//如果当前时间到预计到达时间 大于600S
				if (arrivalEstimateTime - System.currentTimeMillis() / 1000 > 600) {
					stepMax = 600;
				} else {
					// 如果距离终点 > 5km
					if (elapsedSeconds >= 60 || distanceToArrival <= 5000) {
						return;
					}
					stepMax = 60;
				}

			}

		} else {
			Logger.debug(tag, "same point");
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hidden tracks stop drawing and end the prediction thread; showing again does not restart
		// it.
		this.stopped = !visible;

		if (planeMarker != null) planeMarker.setVisible(visible);
		if (flyTrackLine != null) flyTrackLine.setVisible(visible);
		if (predictedLine != null) predictedLine.setVisible(visible);
		if (arc != null) arc.setVisible(visible);
	}

	public void clearTrack() {
		removePredictedLine();
		removeFlyLine();

		if (arc != null) arc.remove();
	}

	public List<AdsbPlane> getPlanes() {
		return planes;
	}

	public void hide() {
		setVisible(false);
	}

	public void show() {
		setVisible(true);
	}

	public void release() {

		if (planeMarker != null) {
			planeMarker.remove();
			planeMarker = null;
		}

	}

	public PlaneMarker getPlaneMarker() {
		return planeMarker;
	}
}

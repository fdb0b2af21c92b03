/*
 * Decodes hex-encoded toothbrush records into battery percentages, steps, usage counts, date parts
 * and durations. It also turns brushing durations into 0–100 cleaning and plaque scores. Most
 * getters slice a fixed pair or quad of hex digits counted back from the end of the record and
 * parse it as base 16. For modes 4 and above, the scoring methods look up that mode's command
 * string in a caller-supplied map, and getCleanScore turns it into a total time and average
 * weights. Modes 0–3 instead use getBrushScore scaled by getHandCleanMode. Every member is static
 * and no mutable state is shared.
 */
package com.norvato.robot.util;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class StringChangeTool {
	
	private static final String TAG = "StringChangeTool";
	
	/**
	 * The index of a character in this string equals its hex digit value, so lookups work only on
	 * uppercase input.
	 */
	private static final String mHexStr =  "0123456789ABCDEF";
	
	private static final String ALL_TIME = "allTime";
	private static final String AVG_CLEAN = "avgClean";
	private static final String AVG_PLAQUE = "avgPlaque";


	
	/**
	 * 将十六进制转换为字符串
	 * @return  十六进制转换后字符串
	 */
	public static String hexStr2Str(String hexString) {
	
	    // Spaces are removed and letters uppercased so indexOf in mHexStr finds each digit; an odd
	    // trailing digit is dropped because the byte count is length / 2.
	    hexString = hexString.toString().trim().replace(" ", "").toUpperCase(Locale.US);
	    char[] hexChars = hexString.toCharArray();
	    
	    byte[] bytes = new byte[hexString.length() / 2];
	    int n;

	    for (int i = 0; i < bytes.length; i++)
	    {
	        // The first digit of each pair is the high nibble, e.g. "4A" gives (4 << 4) | 10 = 74.
	        n = mHexStr.indexOf(hexChars[2 * i]) << 4;
	        n = mHexStr.indexOf(hexChars[2 * i + 1]) | n;
	        bytes[i] = (byte) (n & 0xff);
	    }
	    // The bytes are decoded with the platform default charset.
	    return new String(bytes);  
	} 
	
	/**
	 * 计算牙刷电量
	 * @param batteryStr
	 * @return  电量
	 */
	public static int countBattery(String batteryStr) {
        int batteryEnd;
        try {
            // Characters 6–9 hold two hex bytes, high then low, e.g. "01" and "9C" give 1 * 256 +
            // 156 = 412, and calculateBattery(412) returns 96; a short or non-hex string is caught
            // and yields 0.
            batteryEnd = Integer.parseInt(batteryStr.substring(6, 8), 16) * 256 + Integer.parseInt(batteryStr.substring(8, 10), 16);
            return calculateBattery(batteryEnd);
        } catch (Exception e) {
            Logger.e("error", e.getMessage());
        }
            return 0;

    }

	/**
	 * Maps a raw reading to a percentage in piecewise linear bands: 416 or more gives 100, and
	 * below 335 gives 0. For example, 400 falls in the 398–406 band, so calculateMethod(80, 406,
	 * 398, 400) = 80 + (int)(10 * 2 / 8) = 82.
	 */
	public static int calculateBattery(int battery) {
		int a;
		if (battery >= 416) {
			a = 100;
		} else if (battery < 416 && battery >= 406) {
			// Readings 406–415 map one-to-one onto 90–99.
			a = battery - 406 + 90;
		} else if (battery < 406 && battery >= 398) {
			a = calculateMethod(80, 406, 398, battery);
		} else if (battery < 398 && battery >= 392) {
			a = calculateMethod(70, 398, 392, battery);
		} else if (battery < 392 && battery >= 387) {
			a = calculateMethod(60, 392, 387, battery);
		} else if (battery < 387 && battery >= 382) {
			a = calculateMethod(50, 387, 382, battery);
		} else if (battery < 382 && battery >= 379) {
			a = calculateMethod(40, 382, 379, battery);
		} else if (battery < 379 && battery >= 366) {
			a = calculateMethod(30, 379, 366, battery);
		} else if (battery < 366 && battery >= 362) {
			a = calculateMethod(20, 366, 362, battery);
		} else if (battery < 362 && battery >= 355) {
			a = calculateMethod(10, 362, 355, battery);
		} else if (battery < 355 && battery >= 345) {
			// The two lowest bands span only 5 points, e.g. 350 gives 5 + (int)(5 * 5 / 10) = 7.
			a = calculateMethod2(5, 355, 345, battery);
		} else if (battery < 345 && battery >= 335) {
			a = calculateMethod2(0, 345, 335, battery);
		} else {
			a = 0;
		}
		return a;
	}

	/**
	 * 计算牙刷运行步骤---
	 * @param stepStr
	 * @return 牙刷当前运行步骤
	 */
	public static int getStep(String stepStr){
		// The step is the single hex digit at index 5.
		return Integer.parseInt(stepStr.substring(5, 6),16);
	}
	
	/**
	 * 获取牙刷使用时间
	 * @param timeStr
	 * @return  牙刷使用时间 int
	 */
	public static int getToothbrushFullInt(String timeStr){
		// Takes the four hex digits ending four from the end, e.g. "0E10" gives 3600.
		String time_decade = timeStr.substring(timeStr.length()-8, timeStr.length()-4);
		Log.i(TAG, "计算牙刷使用时间  == " + time_decade);
		return Integer.parseInt(time_decade, 16);
	}
	
	/**
	 * 获取牙刷使用总次数
	 * @param timeStr
	 * @return 使用总次数 int
	 */
	public static int getToothbrushCount(String timeStr){
		String count = timeStr.substring(timeStr.length()-4, timeStr.length());
		Log.i(TAG, "计算牙刷使用总次数  == " + count);
		return Integer.parseInt(count, 16);
	}
	
	/**
	 * 根据使用时间计算使用百分比
	 * @param timeStr
	 * @return 使用百分比 String
	 */
	public static String getToothbrushFullStr(String timeStr) {
		DecimalFormat format = new DecimalFormat("0.0");
		int a = getToothbrushFullInt(timeStr);
		Log.i(TAG, "根据使用时间计算使用百分比 == " + a);
		
		// Gives the share left of 21600, e.g. a = 3600 gives 18000 / 21600 * 100 = 83.33…,
		// formatted as "83.3%".
		float b = ((float)(21600-a))/21600*100;
		
		// Only a = 0 gives exactly 100, which is returned without a decimal place instead of
		// "100.0%".
		if (b == 100) {
			return "100%";
		} else {
			return format.format(b)+"%";
		} 

	}
	
	/**
	 * 获取牙刷使用时间的年份
	 * @param timeStr
	 * @return
	 */
	public static String getToothbrushTimeYear(String timeStr) {
		
		// The year is the hex pair 14 to 12 from the end, returned in decimal and zero-padded,
		// e.g. "0F" gives "15".
		String year = String.valueOf(Integer.parseInt(timeStr.substring(timeStr.length()-14, timeStr.length()-12), 16));
		
		return getBrushTime(year);
	}
	
	/**
	 * 获取牙刷使用时间的月
	 * @param timeStr
	 * @return
	 */
	public static String getToothbrushTimeMonth(String timeStr){
		String month = String.valueOf(Integer.parseInt(timeStr.substring(timeStr.length()-12, timeStr.length()-10), 16));
		return getBrushTime(month);
	}
	
	/**
	 * 获取牙刷使用时间的天
	 * @param timeStr
	 * @return
	 */
	public static String getToothbrushTimeDay(String timeStr){
		String day = String.valueOf(Integer.parseInt(timeStr.substring(timeStr.length()-10, timeStr.length()-8), 16));
		return getBrushTime(day);
	}
	
	/**
	 * 获取牙刷使用时长
	 * @param timeStr
	 * @return
	 */
	public static int getBrushTimeLenth(String timeStr){
		// The duration is the hex pair 8 to 6 from the end, which overlaps the first half of the
		// quad read by getToothbrushFullInt.
		return Integer.parseInt(timeStr.substring(timeStr.length()-8, timeStr.length()-6), 16);
	}
	
	/**
	 * 获取牙刷使用时间的时--小时
	 * @param timeStr
	 * @return
	 */
	public static String getToothbrushTimeHour(String timeStr){
		// The hour is the last hex pair, e.g. "09" gives 9 and then "09".
		String hour = String.valueOf(Integer.parseInt(timeStr.substring(timeStr.length()-2, timeStr.length()), 16));
		return getBrushTime(hour);
	}
	
	/**
	 * 获取牙刷模式
	 * @param timeStr
	 * @return
	 */
	public static String getToothbrushTimeMode(String timeStr){
		// The mode is the hex pair 4 to 2 from the end; a padded result such as "05" still parses
		// as 5 in the scoring methods.
		String mode = String.valueOf(Integer.parseInt(timeStr.substring(timeStr.length()-4, timeStr.length()-2), 16));
		return getBrushTime(mode);
	}
	 
	/**
	 * 获取清洁牙齿分数
	 * @param clTimestr
	 * @param mapHourStr
	 * @param brushTimeLenth
	 * @return
	 */
	public static int allModeBrushScore(String clTimestr,Map<String, String> mapHourStr, int brushTimeLenth){
		// Modes 0–3 score by duration alone. Mode 4 and above are looked up in mapHourStr under
		// the same clTimestr text, so the key must match exactly ("05" is not "5"). Negative modes
		// score 0.
		int clTimestrInt = Integer.parseInt(clTimestr);
		int tbrushScore = 0;
		if(clTimestrInt >=0 && clTimestrInt <=3){
			tbrushScore = getBrushScore(brushTimeLenth);
        	
		}else if(clTimestrInt >= 4){//分数取决于辅助模式记录的时间。时间不大于30s不得分
			
			if(brushTimeLenth>30){
				String oreder = mapHourStr.get(clTimestr);
				Constant.bluetoothLogger.debug("牙刷记录打分 ，order ={}",oreder);
				if(!Utils.isStringEmpty(oreder)){
					// Duration as a percentage of the command's total time, using integer
					// division, e.g. 90 * 100 / 120 = 75.
					int Score = brushTimeLenth * 100/ (Integer) StringChangeTool
							.getCleanScore(oreder).get(StringChangeTool.ALL_TIME);
					Constant.bluetoothLogger.debug("牙刷记录打分 ，Score{}",Score);
	    			if(Score>=0)
	    			{
	    				// Clamps the score to 0–100; a negative score stays 0.
	    				if(Score>=0&&Score<=100){
	    					tbrushScore = Score;
	    				}else if(Score>100){
	    					tbrushScore = 100;
	    				}
	    			}
	    			
				}
			}
			
		}
		
		return tbrushScore;
	}
	
	/**
	 * 当天的记录按清洁系数计算分数（最高100），其他日期在使用时长基础上随机减去3到6
	 * @param date
	 * @return
	 */
	public static String getBrushClean(String date, float clean, int clTime){
		// For today's date, e.g. clean 0.9 and clTime 90 give 81, capped at 100. Other dates
		// subtract nextInt(4) + 3, that is 3 to 6, from clTime.
		Random random = new Random();
		String brushClean = "";
		if(date.equals(TimeTool.getCurrentDate())){
			int c = (int) (clean * clTime);
			brushClean = String.valueOf(c>100?100:c);
		}else{
			brushClean = String.valueOf(clTime - (random.nextInt(4) + 3));
		}
		return brushClean;
	}
	
	/**
	 * 获取牙刷使用次数
	 * @param timeStr
	 * @return
	 */
	public static int getBrushCount(String timeStr){
		// The count is the hex pair 6 to 4 from the end.
		return Integer.parseInt(timeStr.substring(timeStr.length()-6, timeStr.length()-4), 16);
	}
	
	/**
	 * 获取牙刷使用时间 补0
	 * @param time
	 * @return
	 */
	public static String getBrushTime(String time){
		// Pads only one-character values, e.g. "7" becomes "07"; longer or empty strings are
		// returned as they are.
		if (time.length() == 1) {
			return "0" + time;
		}
		return time;
	}
	
	/**
	 * 获取每种牙刷使用模式清洁度分数  最高分是100分
	 * @param clTimestr 具体运行模式
	 * @param mapHourStr 辅助模式命令存储Map
	 * @param brushTimeLenth  该模式运行时间
	 * @return
	 */
	public static int getEachModeCleanScore(String clTimestr,Map<String, String> mapHourStr, int brushTimeLenth){
		int clTimestrInt = Integer.parseInt(clTimestr);
		int tbrushScore = 0;
		if(clTimestrInt >=0 && clTimestrInt <=3){
			int brushScoreNew = getBrushScore(brushTimeLenth);//3分钟清洁度分数
			float handCleanModeNew = getHandCleanMode(clTimestrInt);//每种模式清洁度分数权重因子
			Log.i(TAG, "手动模式计算分数  brushScore = " +brushScoreNew);
			Log.i(TAG, "手动模式权重因子  handCleanMode = " +handCleanModeNew);
			// The 3-minute score is weighted by the manual mode's factor, e.g. 90 s gives 75, and
			// in mode 3 that is 75 * 0.9 = 67.
			tbrushScore = (int) (getBrushScore(brushTimeLenth)*getHandCleanMode(clTimestrInt));
        	
		}else if(clTimestrInt >= 4){
			
			if(brushTimeLenth > 30){
				String order = mapHourStr.get(clTimestr);
				if(order!=null && !"".equals(order)){
					Map<String, Object> cleanScore = getCleanScore(order);
					float avgClean = (Float) cleanScore.get(AVG_CLEAN);
					int timeAll = (Integer) cleanScore.get(ALL_TIME);
					// The integer percentage is truncated first and then scaled by the float
					// weight, e.g. 90 * 100 / 120 = 75, and 75 * 0.97 = 72.75 becomes 72.
					int Score = (int) (brushTimeLenth * 100 / timeAll * avgClean);
					if(Score>=0)
	    			{
	    				if(Score>=0&&Score<=100){
	    					tbrushScore = Score;
	    				}else if(Score>100){
	    					tbrushScore = 100;
	    				}
	    			}
    			 }else
	    		 {
	    			 tbrushScore = 0;
	    		 }
			 }
			
		}
		return tbrushScore;
	}
	
	/**
	 * 获取每种牙刷使用模式牙菌斑分数  最高分是100分
	 * @param clTimestr 具体运行模式
	 * @param mapHourStr 辅助模式命令存储Map
	 * @param brushTimeLenth  该模式运行时间
	 * @return
	 */
	public static int getEachModePlaqueScore(String clTimestr,Map<String, String> mapHourStr, int brushTimeLenth){
		int clTimestrInt = Integer.parseInt(clTimestr);
		int tbrushScore = 0;
		if(clTimestrInt >=0 && clTimestrInt <=3){
			// For manual modes the plaque score uses the same formula as the cleaning score.
			tbrushScore = (int) (getBrushScore(brushTimeLenth)*getHandCleanMode(clTimestrInt));
		}else if(clTimestrInt >= 4){
			if(brushTimeLenth > 30){
				String order = mapHourStr.get(clTimestr);
				if(order!=null && !"".equals(order)){
					Map<String, Object> cleanScore = getCleanScore(order);
					float avgPlaque = (Float) cleanScore.get(AVG_PLAQUE);
					int timeAll = (Integer) cleanScore.get(ALL_TIME);
					int Score = (int) (brushTimeLenth * 100 / timeAll * avgPlaque);
					if(Score>=0)
	    			{
	    				if(Score>=0&&Score<=100){
	    					tbrushScore = Score;
	    				}else if(Score>100){
	    					tbrushScore = 100;
	    				}
	    			}
    			 }else
	    		 {
	    			 tbrushScore = 0;
	    		 }
			 }
		}
		return tbrushScore;
	}
	
	/**
	 * 根据命令计算牙刷历史记录时间、和每种模式清洁度分数
	 * @param oreder
	 * @return
	 */
	public static Map<String, Object> getCleanScore(String oreder){
		String TAG = "StringChangeTool";
		Log.e("stepSize", "oreder --------------------- " + oreder);
		String time = null;
		float coefficient = 0 ;
		float cleantime = 0;
		int timeAll = 0;
		float coefficientAll =0;
		float cleantimeAll = 0;
		float avgPlaque = 0;
		float avgClean = 0;
		Map<String, Object> map = new HashMap<String, Object>();
		// Drops the first 6 and last 4 characters. The rest is read as 4-digit groups, each a mode
		// byte followed by a duration byte, and num is the group count.
		time = oreder.substring(6, oreder.length()-4);
		String str = time;
		int num = time.length()/4;
		Log.e("stepSize", str+"---"+num);
		int i=0;
		DecimalFormat format = new DecimalFormat("0.00");
		// i indexes a group's mode byte and j its duration byte; both advance 4 per group.
		for(int j = 2;j<str.length();j+=4,i+=4){
			String item = str.substring(j, j+2);
			int itemInt = Integer.parseInt(item, 16);
			timeAll += itemInt;
			int model = Integer.parseInt(str.substring(i, i+2), 16);
			Log.e(TAG, "modelInt---------------" + model);
			// Modes 1–3 add 1 to the clean sum and 0.9, 0.95 or 1 to the plaque sum; any other
			// mode adds 0.9 to both.
			switch (model) {
			case 1:
				coefficient = 1;
				cleantime = 0.9f;
				break;
			case 2:
				coefficient = 1;
				cleantime = 0.95f;
				break;
			case 3:
				coefficient = 1;
				cleantime = 1;
				break;

			default:
				coefficient = 0.9f;
				cleantime = 0.9f;
				break;
			}

			coefficientAll += coefficient;
			cleantimeAll += cleantime;
			
			// The averages are recomputed after each group, dividing the running sums by the total
			// num, so the full average is reached on the last group. For example, groups "0178"
			// and "0378" give timeAll 240, avgClean 1.0 and avgPlaque 0.95. With no groups the
			// loop never runs and both averages stay 0.
			if (num ==0) {
				Log.e(TAG, "avgPlaque------00---------" + 0f);
				avgPlaque = 0;
				avgClean =0;
			} else {
				avgClean = coefficientAll/num;
				avgPlaque = cleantimeAll/num;
				Log.e(TAG, "avgPlaque------11---------" + avgPlaque);
			}

		}

		Log.e(TAG, "avgPlaque-------22--------" + avgPlaque);
	
		String avgFormat = format.format(avgPlaque);
		String cleanFormat = format.format(avgClean);
		Log.e(TAG, "avgFormat-------33--------" + avgFormat);
		// DecimalFormat follows the default locale and may use a comma separator, which
		// Float.parseFloat would reject; the values are rounded to two decimals.
		if(avgFormat.contains(",")){
			avgFormat = avgFormat.replace(",", ".");
		}
		if(cleanFormat.contains(",")){
			cleanFormat = cleanFormat.replace(",", ".");
		}
		Log.e(TAG, "avgFormat-------44--------" + avgFormat);
		Log.e(TAG, "cleanFormat-------55--------" + cleanFormat);
		float allavgPlaque = Float.parseFloat(avgFormat);
		float allavgClean = Float.parseFloat(cleanFormat);
		
		// The averages are stored as boxed Float and the total as Integer; callers cast them back
		// to those types.
		map.put(AVG_PLAQUE, allavgPlaque);
		map.put(AVG_CLEAN, allavgClean);
		map.put(ALL_TIME, timeAll);
		Logger.e(TAG, "allavgPlaque = "+allavgPlaque+"---  allavgClean = "+allavgClean+"----timeAll = "+timeAll);
		return map;
	}
	
	public static int calculateModelScore(int battery) {
		int a;
		// Scores by the last decimal digit: 5 → 8, 7 → 6, 8 → 5, 9 → 4, and any other digit 10,
		// e.g. 27 gives 6.
		int b = battery % 10;

		switch (b) {
		case 5:
			a = 8;
			break;
		case 7:
			a = 6;
			break;
		case 8:
			a = 5;
			break;
		case 9:
			a = 4;
			break;
		case 3:
			a = 10;
			break;

		default:
			a = 10;
			break;
		}
		return a;
	}

	public static int calculateMethod(int x, int m, int n, int battery) {
		// Adds to x the truncated share of 10 that battery covers between n and m, e.g. (80, 406,
		// 398, 402) gives 85.
		return x + (int) (10f * (battery - n) / (m - n));

	}

	public static int calculateMethod2(int x, int m, int n, int battery) {
		return x + (int) (5f * (battery - n) / (m - n));

	}
	
	/**
	 * 依据牙刷清洁使用时间计算清洁度分数    
	 * 清洁时间    0~30   30~60  60~120  大于120
	 * 清洁分数   0~0    0~50    50~100    100 
	 *   时间满100  分数满  100
	 * 
	 * @param time
	 * @return
	 */
	public static int getBrushScore(int time){
		// Over 30–60 s the score rises from 0 to 50, e.g. 45 gives 25. Above 60 s it is time / 120
		// * 100, e.g. 90 gives 75. Any time of 100 or more returns 100.
		int brushScore = 0;
		if(time <= 30){
			brushScore = 0;
		}else if(30 < time && time <= 60){
			brushScore = (int) (50 * ((float)(time - 30)/30f));
		}else{
			brushScore = (int) (100 * ((float)time/120f));
		}
		return time>=100?100:brushScore;
	}
	
	/**
	 * 根据清洁模式  计算权重 ------
	 * 清洁模式   智能模式   敏感模式   亮白模式  速效模式
	 * 权重因子    1          1          1        0.9
	 * @param handCleanMode
	 * @return
	 */
	public static float getHandCleanMode(int handCleanMode){
		// Unknown modes get weight 0, which makes the manual-mode score 0.
		float clean = 0f;
		switch (handCleanMode) {
		case 0://智能模式
			clean = 1f;
			break;
		case 1://敏感模式
			clean = 1f;
			break;
		case 3://速效模式
			clean = 0.9f;
			break;
		case 2://亮白模式
			clean = 1f;
			break;
		default:
			clean = 0f;
			break;
		}
		return clean;
	}
	
	
}

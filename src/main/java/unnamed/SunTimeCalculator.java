/*
 * Computes two event times for the given epoch-millisecond time, latitude and longitude, and
 * stores them with a boolean flag in mutable fields for callers to read.
 */
package unnamed;

public final class SunTimeCalculator {

  public long sunset;
  public long sunrise;
  public boolean polarNight;
  public static SunTimeCalculator instance;

  public final void computeSunTimes(long time1, double lat1, double lon1) {
    double lon = -lon1;
    long gap = 946728000000L;
    // 自 2000-01-01 12:00 UTC 起的天数
    float Jd = (time1 - gap) / 8.64E07F;
    float M = 0.01720197f * Jd + 6.24006f;
    double lambda = M + 0.03341960161924362 * Math.sin((double) M) + 0.00034906598739326 * Math.sin((double) (M * 2.0f)) + 5.236000106378924E-6 * Math.sin((double) (M * 3.0f)) + 1.796593063 + 3.141592653589793;
    double Jd2 = Math.round((double) ((Jd - 9.0E-4f) - (lon / 360.0))) + 9.0E-4f + (lon / 360.0) + 0.0053 * Math.sin((double) M) + -0.0069 * Math.sin((double) (lambda * 2.0f));
    double a = Math.asin(Math.sin(0.4092797040939331) * Math.sin(lambda));
    double f1 = 0.01745329238474369 * lat1;
    double f2 = -0.10471975803375244;
    double angle = (Math.sin(f2) - (Math.sin(f1) * Math.sin(a))) / (Math.cos(f1) * Math.cos(a));
    // When the cosine ratio is at or beyond ±1, acos is undefined, so both times become -1; the
    // flag is true at ≥1 and false at ≤-1.
    if (angle >= 1.0d) {
      polarNight = true;
      sunrise = -1;
      sunset = -1;
      return;
    }
    if (angle <= -1.0d) {
      polarNight = false;
      sunrise = -1;
      sunset = -1;
      return;
    }
    // The two results sit symmetrically around Jd2, offset by acos(angle)/2π days, and are
    // converted to milliseconds and shifted back by gap.
    long w = Math.round(86400000.0d * (Jd2 + ((float) (Math.acos(angle) / 6.283185307179586d)))) + gap;
    long z = Math.round(86400000.0d * (Jd2 - ((float) (Math.acos(angle) / 6.283185307179586d)))) + gap;
    this.sunset = w;
    this.sunrise = z;
    // 日出之后、日落之前为白天
    if (z >= time1 || this.sunset <= time1) {
      this.polarNight = true;
    } else {
      this.polarNight = false;
    }
  }
}

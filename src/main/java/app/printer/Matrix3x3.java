/*
 * Builds a 3x3 projective transform that maps the four corners of one quadrilateral onto those of
 * another. quadToQuad composes two unit-square mappings: it undoes the source mapping, up to a
 * scale factor, by taking its adjugate, then multiplies the destination mapping by that result. A
 * point therefore goes from the source quad to the unit square and then out to the destination
 * quad. Instances are immutable, and quadToQuad is the only public entry point.
 */
package app.printer;

public final class Matrix3x3
{
    /**
     * Field mRC holds row R, column C; the constructor takes its arguments in row-major order,
     * even though the fields are declared column by column.
     */
    final float m00,m10,m20,
            m01,m11,m21,
            m02,m12,m22;

    private Matrix3x3(float m00, float m01, float m02, float m10, float m11,
                      float m12, float m20, float m21, float m22)
    {
        this.m00 = m00;
        this.m10 = m10;
        this.m20 = m20;
        this.m01 = m01;
        this.m11 = m11;
        this.m21 = m21;
        this.m02 = m02;
        this.m12 = m12;
        this.m22 = m22;
    }

    // Maps the first quadrilateral onto the second one
    public static Matrix3x3 quadToQuad(float x0, float y0, float x1, float y1,
                                           float x2, float y2, float x3, float y3,
                                           float x0_, float y0_, float x1_, float y1_,
                                           float x2_, float y2_, float x3_, float y3_)
    {
        // The adjugate stands in for the inverse: it equals the inverse times the determinant, and
        // that common scale cancels in homogeneous coordinates.
        Matrix3x3 m3x3_to_srcSquare = squareToQuad(x0, y0, x1, y1, x2, y2, x3, y3).adjugate();
        Matrix3x3 m3x3_srcSquare_to_dst = squareToQuad(x0_, y0_, x1_, y1_, x2_, y2_, x3_, y3_);
        // Destination times source-adjugate, so the source mapping is undone on a point first.
        return m3x3_srcSquare_to_dst.multiply(m3x3_to_srcSquare);

    }

    // Projective mapping of the unit square onto the given quadrilateral
    private static Matrix3x3 squareToQuad(float x0, float y0, float x1, float y1,
                                         float x2, float y2, float x3, float y3)
    {
        // Unit-square corners (0,0), (1,0), (1,1) and (0,1) go to quad corners 0, 1, 2 and 3 in
        // that order; dx1 and dy1 are both zero exactly when corner 3 equals corner 0 minus corner
        // 1 plus corner 2.
        float dx1 = x0 - x1 + x2 - x3;
        float dy1 = y0 - y1 + y2 - y3;

        // Affine case: the quadrilateral is a parallelogram
        if (dx1 == 0 && dy1 == 0)
        {
            // For the square (0,0), (2,0), (2,2), (0,2): dx1 = dy1 = 0, a = 2, b = 0, c = 0, d =
            // 0, e = 2 and f = 0, which is a plain scale by 2 with no perspective row.
            float a = x1 - x0;
            float b = x2 - x1;
            float c = x0;
            float d = y1 - y0;
            float e = y2 - y1;
            float f = y0;
            float g = 0f;
            float h = 0f;
            Matrix3x3 m3x3 = new Matrix3x3(a, b, c, d, e, f, g, h, 1f);
            return m3x3;
        }
        float dx2 = x1 - x2;
        float dx3 = x3 - x2;
        float dy2 = y1 - y2;
        float dy3 = y3 - y2;
        // det1 is zero when corners 1, 2 and 3 are collinear; float division then gives an
        // infinite or NaN g and h rather than an exception.
        float det1 = (dx2 * dy3) - (dx3 * dy2);

        // g and h form the perspective row; a and b carry the extra g and h terms so that dividing
        // by g*u + h*v + 1 lands corner 1 at (x1, y1) and corner 3 at (x3, y3).
        float g = ((dx1 * dy3) - (dx3 * dy1)) / det1;
        float h = ((dx2 * dy1) - (dx1 * dy2)) / det1;
        float a = x1 - x0 + g * x1;
        float b = x3 - x0 + h * x3;
        float c = x0;
        float d = y1 - y0 + g * y1;
        float e = y3 - y0 + h * y3;
        float f = y0;

        Matrix3x3 m3x3 = new Matrix3x3(a, b, c, d, e, f, g, h, 1f);
        return m3x3;
    }

    /**
     * Transposed cofactor matrix: multiplying it by this matrix gives the determinant times the
     * identity, and it needs no division, so it stays finite even for a singular matrix.
     */
    private Matrix3x3 adjugate()
    {
        float nm00 = (m11 * m22) - (m21 * m12);
        float nm01 = (m21 * m02) - (m01 * m22);
        float nm02 = (m01 * m12) - (m11 * m02);
        float nm10 = (m20 * m12) - (m10 * m22);
        float nm11 = (m00 * m22) - (m20 * m02);
        float nm12 = (m10 * m02) - (m00 * m12);
        float nm20 = (m10 * m21) - (m20 * m11);
        float nm21 = (m20 * m01) - (m00 * m21);
        float nm22 = (m00 * m11) - (m10 * m01);

        Matrix3x3 m3x3 = new Matrix3x3(nm00, nm01, nm02, nm10, nm11, nm12, nm20, nm21, nm22);
        return m3x3;
    }

    /**
     * Returns this times mRight using row-by-column products; neither operand is changed.
     */
    private Matrix3x3 multiply(Matrix3x3 mRight)
    {
        Matrix3x3 m3x3Out = new Matrix3x3((m00 * mRight.m00) + (m01 * mRight.m10) + (m02 * mRight.m20),
                (m00 * mRight.m01) + (m01 * mRight.m11) + (m02 * mRight.m21),
                (m00 * mRight.m02) + (m01 * mRight.m12) + (m02 * mRight.m22),
                (m10 * mRight.m00) + (m11 * mRight.m10) + (m12 * mRight.m20),
                (m10 * mRight.m01) + (m11 * mRight.m11) + (m12 * mRight.m21),
                (m10 * mRight.m02) + (m11 * mRight.m12) + (m12 * mRight.m22),
                (m20 * mRight.m00) + (m21 * mRight.m10) + (m22 * mRight.m20),
                (m20 * mRight.m01) + (m21 * mRight.m11) + (m22 * mRight.m21),
                (m20 * mRight.m02) + (m21 * mRight.m12) + (m22 * mRight.m22));
        return m3x3Out;
    }
}

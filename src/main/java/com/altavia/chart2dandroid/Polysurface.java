/*
 * Stores a 3D surface as an array of points plus polygons that index into it, and builds that
 * surface from a regular grid, a sampled SurfaceFunction, an array of z values, or scattered
 * points triangulated by incremental Delaunay insertion. Each polygon entry holds a start offset
 * and an edge count into one shared flat index table, polygonedgelist, which addPolysurfacePolygon
 * fills in call order. Grid input goes through convertRG2PS, which also records the RG extents and
 * steps, and triangle grids can get an adjacency table of three neighbour indices per polygon.
 * Scattered input goes through delaunaySurface, which normalizes the points, bin-sorts them,
 * inserts them into a super-triangle with edge flips, drops the super-triangle triangles and
 * copies the result into the polygon table. openPolysurface creates the two lists that the other
 * methods dereference, and most methods return early while the point count is zero.
 */
package com.altavia.chart2dandroid;

import java.util.Arrays;

/**
 * Codes passed to ChartObj.errorCheck are 600 after allocation checks, 620 for missing lists, a
 * null function or an empty surface, 630 for a grid under two rows or columns in
 * createPolysurfaceEvenGrid, and 640 for triangulation stack and neighbour lookups.
 */
public class Polysurface extends ChartObj
{
    /**
     * Pairs a bin key with a 1-based point number, so bsort can sort points by bin and then read
     * back the reordered point numbers.
     */
    class bintclass
        implements Comparable<bintclass>
    {

        /**
         * Serpentine bin key; lower keys sort first.
         */
        public int bint1;
        /**
         * 1-based point number carried through the sort unchanged.
         */
        public int bint2;

        public bintclass()
        {
        }

        public bintclass(int x, int y)
        {
            bint1 = x;
            bint2 = y;
        }

        /**
         * Orders by bint1 alone, ascending, and reports equal keys as equal; Arrays.sort on
         * objects is stable, so points that share a bin keep their earlier relative order.
         */
        @Override
        public int compareTo(bintclass in)
        {
            bintclass bi = in;
            int result = 0;
            if(bi.bint1 < bint1)
                result = 1;
            else
            if(bi.bint1 > bint1)
                result = -1;
            return result;
        }
    }

    /**
     * Holds the surface vertices; polynumpoints counts allocated slots, which is the caller's
     * point count plus four, or zero while the surface is empty or closed.
     */
    public class pointListType
    {

        int polynumpoints;
        ChartPoint3D polypointlist[];

        public pointListType()
        {
        }
    }

    /**
     * One polygon: its vertex indices are polygonedgelist[edgestart] through
     * polygonedgelist[edgestart + numedges - 1], and each index selects a slot of the point list.
     */
    public class polygonEntryType
    {

        int edgestart;
        int numedges;
        ChartColor surfacecolors;
        ChartColor insidecolors;
        ChartColor bordercolor;

        /**
         * New entries start blue, with black border and inside colours.
         */
        public polygonEntryType()
        {
            insidecolors = ChartColor.BLACK;
            bordercolor = ChartColor.BLACK;
            surfacecolors = ChartColor.BLUE;
        }
    }

    /**
     * Polygon storage: polygonentrys has numpolygons slots, of which the first usedpolygons are
     * filled, and their index runs are packed back to back in polygonedgelist.
     */
    public class polygonListType
    {

        int numpolygons;
        /**
         * Vertices per polygon as given to openPolysurface (4 for grid quads, 3 for triangles);
         * copy reads it back to open a matching surface.
         */
        int pointsperpolygon;
        int polygonedgelist[];
        polygonEntryType polygonentrys[];
        /**
         * Next free position in polygonedgelist; addPolysurfacePolygon writes each new polygon's
         * indices there and then advances it by the edge count.
         */
        int tableindex;
        /**
         * Length of polygonedgelist, 10% above numpolygons times pointsperpolygon, truncated; 8
         * triangles give (int)26.4 = 26.
         */
        int tablelength;
        int usedpolygons;

        public polygonListType()
        {
        }
    }


    /**
     * Builds an empty surface: with zero points openPolysurface creates both lists but no arrays,
     * so polynumpoints stays 0 and the guarded methods return early.
     */
    public Polysurface()
    {
        surfaceFunction = null;
        // BI of 1 makes triangulation point and triangle numbers 1-based; entries 1 to 3 of Edofs
        // and Vdofs are filled by delaunaySurface.
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        openPolysurface(0, 0, 0);
    }

    /**
     * Samples sf on a rows x columns grid spanning (x1, y1) to (x2, y2) and triangulates it
     * through createPolysurfaceFunction.
     */
    public Polysurface(int rows, int columns, double x1, double y1, double x2, double y2, SurfaceFunction sf)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        createPolysurfaceFunction(rows, columns, x1, y1, x2, y2, sf);
    }

    /**
     * Builds a grid surface from zvalues read row by row; gridtype 0 gives quads, and 1 gives
     * triangles with an adjacency table.
     */
    public Polysurface(int rows, int columns, double x1, double y1, double x2, double y2, double zvalues[], int gridtype)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        createPolysurfaceEvenGrid(rows, columns, x1, y1, x2, y2, zvalues, gridtype);
    }

    /**
     * Opens a surface with room for numpoints points and numpolygons polygons, to be filled
     * through setPolysurfacePoints and addPolysurfacePolygon.
     */
    public Polysurface(int numpoints, int numpolygons, int pntsperpoly)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        openPolysurface(numpoints, numpolygons, pntsperpoly);
    }

    public Polysurface(Polysurface ps)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        copy(ps);
    }

    /**
     * Builds a coarser grid from ps by averaging blocks of z values; ps must hold a row-major grid
     * with its RG fields set.
     */
    public Polysurface(Polysurface ps, int reduction)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        reducePolysurface(ps, reduction, ps.getGridType());
    }

    /**
     * Triangulates scattered points given as parallel x, y and z arrays; the resulting triangle
     * count comes from the Delaunay pass.
     */
    public Polysurface(double x[], double y[], double z[], int numpoints)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        ChartPoint3D points[] = new ChartPoint3D[numpoints];
        for(int i = 0; i < numpoints; i++)
            points[i] = new ChartPoint3D(x[i], y[i], z[i]);

        // 2n + 2 polygon slots cover the 2n + 1 triangles built during insertion, before those
        // touching the super-triangle are removed; 10 points give 22 slots.
        openPolysurface(numpoints, (numpoints + 1) * 2, 3);
        setPolysurfacePoints(points, 0, numpoints);
        delaunaySurface(true);
    }

    public Polysurface(double x[], double y[], double z[], int startindex, int numpoints)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        ChartPoint3D points[] = new ChartPoint3D[numpoints];
        for(int i = 0; i < numpoints; i++)
            points[i] = new ChartPoint3D(x[startindex + i], y[startindex + i], z[startindex + i]);

        openPolysurface(numpoints, (numpoints + 1) * 2, 3);
        setPolysurfacePoints(points, 0, numpoints);
        delaunaySurface(true);
    }

    public Polysurface(ChartPoint3D points[], int numpoints)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        openPolysurface(numpoints, (numpoints + 1) * 2, 3);
        setPolysurfacePoints(points, 0, numpoints);
        delaunaySurface(true);
    }

    public Polysurface(ChartPoint3D points[], int startindex, int numpoints)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        openPolysurface(numpoints, (numpoints + 1) * 2, 3);
        // copyOfRange takes elements startindex to startindex + numpoints - 1, so only that window
        // is stored.
        setPolysurfacePoints(Arrays.copyOfRange(points, startindex, startindex + numpoints), 0, numpoints);
        delaunaySurface(true);
    }

    public Polysurface(ChartPoint3D grid[], int rows, int columns, int gridtype)
    {
        surfaceFunction = null;
        BI = 1;
        Edofs = new int[4];
        Vdofs = new int[4];
        convertRG2PS(grid, rows, columns, gridtype);
    }

    /**
     * Releases the triangulation work arrays if a Delaunay pass is active, then clears the point
     * and polygon storage so the surface reads as empty.
     */
    public void closePolysurface()
    {
        if(delaunayinitf)
            closeDelaunay();
        closePolysurfaceX();
    }

    /**
     * Both lists are replaced first, so any earlier points, polygons and index table are dropped
     * before the new sizes are allocated.
     */
    public void openPolysurface(int numpnts, int numpolygons, int pntsperpoly)
    {
        surfacepointlist = new pointListType();
        surfacepolygonlist = new polygonListType();
        if(surfacepointlist == null)
        {
            errorCheck(610);
            return;
        }
        if(surfacepolygonlist == null)
        {
            errorCheck(610);
            return;
        }
        // With zero points the lists stay empty (polynumpoints 0), and none of the grid, adjacency
        // or Delaunay state below is reset.
        if(numpnts == 0)
            return;
        // four extra slots hold the super-triangle vertices used by the triangulation
        int size = numpnts + 4;
        surfacepointlist.polypointlist = new ChartPoint3D[size];
        for(int i = 0; i < size; i++)
            surfacepointlist.polypointlist[i] = new ChartPoint3D();

        if(surfacepointlist.polypointlist == null)
        {
            errorCheck(600);
            return;
        }
        surfacepointlist.polynumpoints = size;
        surfacepolygonlist.polygonentrys = new polygonEntryType[numpolygons];
        for(int i = 0; i < numpolygons; i++)
            surfacepolygonlist.polygonentrys[i] = new polygonEntryType();

        if(surfacepolygonlist.polygonentrys == null)
        {
            surfacepointlist.polypointlist = null;
            errorCheck(600);
            return;
        }
        surfacepolygonlist.numpolygons = numpolygons;
        surfacepolygonlist.pointsperpolygon = pntsperpoly;
        surfacepolygonlist.usedpolygons = 0;
        surfacepolygonlist.tablelength = (int)(1.1D * (double)numpolygons * (double)pntsperpoly);
        surfacepolygonlist.tableindex = 0;
        surfacepolygonlist.polygonedgelist = new int[surfacepolygonlist.tablelength];
        if(surfacepolygonlist.polygonedgelist == null)
        {
            surfacepointlist.polypointlist = null;
            surfacepolygonlist.polygonentrys = null;
            errorCheck(600);
            return;
        } else
        {
            // Resets the grid metadata, adjacency table and Delaunay state so a reopened surface
            // carries nothing over; nGridType returns to 1.
            RGColumns = 0;
            RGRows = 0;
            RGMaxY = 0.0D;
            RGMinY = 0.0D;
            RGMaxX = 0.0D;
            RGMinX = 0.0D;
            RGRangeY = 0.0D;
            RGRangeX = 0.0D;
            RGStepY = 0.0D;
            RGStepX = 0.0D;
            RGRangeZ = 0.0D;
            RGMaxZ = 0.0D;
            RGMinZ = 0.0D;
            adjpolygonlist = null;
            bAdjPolyListF = false;
            delaunaylist = null;
            delaunaystack = null;
            delaunayinitf = false;
            bEvenGrid = false;
            nGridType = 1;
            bWireFrame = false;
            Edpntr = null;
            Vdpntr = null;
            return;
        }
    }

    /**
     * Replaces this surface with a triangle grid, since the result goes through convertRG2PS with
     * type 1.
     */
    public void reducePolysurface(Polysurface ps, int reduction, int gridtype)
    {
        ChartPoint3D p3d = new ChartPoint3D();
        int rows = ps.getRGRows();
        // Integer division drops leftovers: 10 rows with reduction 3 give 3 output rows built from
        // source rows 0-2, 3-5 and 6-8, and row 9 is not used.
        rows /= reduction;
        int columns = ps.getRGColumns();
        columns /= reduction;
        int numpnts = rows * columns;
        ChartPoint3D pointList[] = new ChartPoint3D[numpnts];
        for(int i = 0; i < numpnts; i++)
            pointList[i] = new ChartPoint3D();

        // Output spacing is reduction times the source step, and each output point sits at the
        // position of its block's first source point, not the block centre.
        double stepX = ps.getRGStepX() * (double)reduction;
        double stepY = ps.getRGStepY() * (double)reduction;
        double minX = ps.getRGMinX();
        double minY = ps.getRGMinY();
        int origcols = ps.getRGColumns();
        for(int i = 0; i < rows; i++)
        {
            int r = i * reduction;
            double newy = minY + (double)i * stepY;
            for(int j = 0; j < columns; j++)
            {
                double newx = minX + (double)j * stepX;
                int c = j * reduction;
                // Row-major index of the block's first source point, at row r and column c.
                int base = r * origcols + c;
                double zSum = 0.0D;
                // average the z values of the reduction x reduction block
                for(int dc = 0; dc < reduction; dc++)
                {
                    for(int dr = 0; dr < reduction; dr++)
                    {
                        // Source row r + dr, column c + dc; with reduction 2, origcols 10, r 2 and
                        // c 4 the block covers indices 24, 25, 34 and 35.
                        int index = dr * origcols + base + dc;
                        ps.getOnePolysurfacePoint(index, p3d);
                        zSum += p3d.getZ();
                    }

                }

                // Dividing by reduction squared gives the block mean.
                p3d.setLocation(newx, newy, zSum / (double)(reduction * reduction));
                pointList[i * columns + j].setLocation(p3d);
            }

        }

        // convertRG2PS type 1 reopens this surface at the reduced size, so any earlier contents
        // are replaced.
        convertRG2PS(pointList, rows, columns, 1);
    }

    @Override
    public int errorCheck(int nerror)
    {
        // A zero code means a state check: it becomes 620 when either list or either of their main
        // arrays is missing, and the final code goes to ChartObj.errorCheck.
        if(nerror == 0)
            if(surfacepointlist == null)
                nerror = 620;
            else
            if(surfacepolygonlist == null)
                nerror = 620;
            else
            if(surfacepointlist.polypointlist == null)
                nerror = 620;
            else
            if(surfacepolygonlist.polygonentrys == null)
                nerror = 620;
        return super.errorCheck(nerror);
    }

    @Override
    public Object clone()
    {
        // Fills a fresh empty surface through copy, which allocates its own lists, so the clone
        // holds separate point, polygon and adjacency arrays.
        Polysurface result = new Polysurface();
        result.copy(this);
        return result;
    }

    /**
     * Rebuilds this surface from ps: opens lists of the same capacity, then copies grid metadata,
     * points, each used polygon with its colours, and the adjacency table if ps has one.
     */
    public void copy(Polysurface ps)
    {
        ChartColor outsidecolor = ChartColor.BLACK;
        ChartColor bordercolor = ChartColor.BLACK;
        int numpnts = ps.getPSNumPoints();
        int numpolys = ps.getPSMaxPolygons();
        // getPSNumPoints excludes the four spare slots and openPolysurface adds them back, so both
        // point lists end up the same length.
        openPolysurface(numpnts, numpolys, ps.getPSPointsPerPolygon());
        // An empty source leaves polynumpoints at 0, so nothing further is copied.
        if(surfacepointlist.polynumpoints == 0)
            return;
        RGRows = ps.getRGRows();
        RGColumns = ps.getRGColumns();
        RGMinX = ps.getRGMinX();
        RGMaxX = ps.getRGMaxX();
        RGMinY = ps.getRGMinY();
        RGMinZ = ps.getRGMinZ();
        RGMaxZ = ps.getRGMaxZ();
        RGMaxY = ps.getRGMaxY();
        RGStepX = ps.getRGStepX();
        RGStepY = ps.getRGStepY();
        RGRangeX = ps.getRGRangeX();
        RGRangeY = ps.getRGRangeY();
        RGRangeZ = ps.getRGRangeZ();
        bEvenGrid = ps.getEvenGridFlag();
        bWireFrame = ps.bWireFrame;
        ChartPoint3D p3d = new ChartPoint3D();
        for(int i = 0; i < numpnts; i++)
        {
            ps.getOnePolysurfacePoint(i, p3d);
            surfacepointlist.polypointlist[i].setLocation(p3d);
        }

        numpolys = ps.getPSNumPolygons();
        // Scratch for one polygon's indices, holding up to ten, which covers the quads and
        // triangles built in this class.
        int indices[] = new int[10];
        for(int i = 0; i < numpolys; i++)
        {
            int numedges = ps.getPSPolygonIndices(i, indices, outsidecolor, bordercolor);
            // Colours come straight from the source entries, and polygons are re-added in the same
            // order, so each keeps its index.
            addPolysurfacePolygon(i, indices, numedges, ps.surfacepolygonlist.polygonentrys[i].surfacecolors, ps.surfacepolygonlist.polygonentrys[i].bordercolor);
        }

        // Only a source with an adjacency table gets one copied; three neighbour indices are moved
        // per used polygon.
        int adjpolylist[] = ps.getAdjacentPolygonPntr();
        if(adjpolylist != null)
        {
            int adjlist[] = new int[3];
            allocAdjacentPolygonList();
            for(int i = 0; i < numpolys; i++)
            {
                ps.getAdjacentPolyList(i, adjlist);
                addAdjacentPolyList(i, adjlist);
            }

        }
    }

    /**
     * Allocates three ints per polygon slot (numpolygons, not usedpolygons), replacing any
     * existing table; does nothing on an empty surface.
     */
    public void allocAdjacentPolygonList()
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        if(adjpolygonlist != null)
            freeAdjacentPolygonList();
        adjpolygonlist = new int[surfacepolygonlist.numpolygons * 3];
        if(adjpolygonlist == null)
            errorCheck(600);
        else
            bAdjPolyListF = true;
    }

    /**
     * Drops the adjacency table and clears its flag; an empty surface is left as it is.
     */
    public void freeAdjacentPolygonList()
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        if(adjpolygonlist != null)
            adjpolygonlist = null;
        bAdjPolyListF = false;
    }

    /**
     * Returns the internal array itself, or null when no table exists; copy uses the null to
     * decide whether to copy adjacency.
     */
    public int[] getAdjacentPolygonPntr()
    {
        return adjpolygonlist;
    }

    /**
     * Stores polygon tri's three neighbour indices at tri*3 to tri*3+2; -1 marks an edge with no
     * neighbour, as written by createRGAdjacentPolygonList and delaunaySurface.
     */
    public void addAdjacentPolyList(int tri, int adjlist[])
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        for(int i = 0; i < 3; i++)
            adjpolygonlist[tri * 3 + i] = adjlist[i];

    }

    /**
     * Reads back the three entries that addAdjacentPolyList wrote for polygon tri.
     */
    public void getAdjacentPolyList(int tri, int adjlist[])
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        for(int i = 0; i < 3; i++)
            adjlist[i] = adjpolygonlist[tri * 3 + i];

    }

    /**
     * Zeroes every counter and drops all arrays, including adjacency and triangulation storage; a
     * second call returns at the first check.
     */
    private void closePolysurfaceX()
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        surfacepointlist.polynumpoints = 0;
        surfacepolygonlist.numpolygons = 0;
        surfacepolygonlist.usedpolygons = 0;
        surfacepolygonlist.tablelength = 0;
        surfacepolygonlist.tableindex = 0;
        if(surfacepointlist.polypointlist != null)
            surfacepointlist.polypointlist = null;
        if(surfacepolygonlist.polygonentrys != null)
            surfacepolygonlist.polygonentrys = null;
        if(surfacepolygonlist.polygonedgelist != null)
            surfacepolygonlist.polygonedgelist = null;
        if(adjpolygonlist != null)
            adjpolygonlist = null;
        bAdjPolyListF = false;
        if(delaunaylist != null)
            delaunaylist = null;
        if(delaunaystack != null)
            delaunaystack = null;
        if(Edpntr != null)
            Edpntr = null;
        if(Vdpntr != null)
            Vdpntr = null;
    }

    /**
     * Drops the triangulation work arrays and clears delaunayinitf; the points and polygons from
     * the last pass stay in place.
     */
    public void closeDelaunay()
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        if(delaunaylist != null)
            delaunaylist = null;
        if(delaunaystack != null)
            delaunaystack = null;
        if(Edpntr != null)
            Edpntr = null;
        if(Vdpntr != null)
            Vdpntr = null;
        delaunayinitf = false;
    }

    /**
     * Copies points[0], points[1] and so on into slots starting at startindex.
     */
    public void setPolysurfacePoints(ChartPoint3D points[], int startindex, int numpnts)
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        int index = startindex;
        int max = startindex + numpnts;
        // The end is clipped to the slot count: with 10 slots, startindex 8 and numpnts 5 only two
        // points are stored.
        max = Math.min(max, surfacepointlist.polynumpoints);
        for(int i = 0; index < max; i++)
        {
            surfacepointlist.polypointlist[index].setLocation(points[i]);
            index++;
        }

    }

    /**
     * index is a 0-based slot and may address the spare slots past the caller's points.
     */
    public void setOnePolysurfacePoint(int index, ChartPoint3D point)
    {
        if(surfacepointlist.polynumpoints == 0)
        {
            return;
        } else
        {
            surfacepointlist.polypointlist[index].setLocation(point);
            return;
        }
    }

    /**
     * Copies slot index into the caller's point; on an empty surface point is left unchanged.
     */
    public void getOnePolysurfacePoint(int index, ChartPoint3D point)
    {
        if(surfacepointlist.polynumpoints == 0)
        {
            return;
        } else
        {
            point.setLocation(surfacepointlist.polypointlist[index]);
            return;
        }
    }

    /**
     * Returns the internal array, numpnts + 4 long, or null when nothing is allocated.
     */
    public ChartPoint3D[] getPolysurfacePointList()
    {
        if(surfacepointlist == null)
            return null;
        else
            return surfacepointlist.polypointlist;
    }

    /**
     * Records polygon polyindex with numedges vertex indices taken from pointindices, plus its
     * fill and border colours.
     */
    public void addPolysurfacePolygon(int polyindex, int pointindices[], int numedges, ChartColor outsidecolor, ChartColor bordercolor)
    {
        if(surfacepointlist.polynumpoints == 0)
            return;
        if(surfacepolygonlist.polygonedgelist == null || surfacepolygonlist.polygonentrys == null)
        {
            errorCheck(620);
        } else
        {
            surfacepolygonlist.polygonentrys[polyindex].surfacecolors = outsidecolor;
            surfacepolygonlist.polygonentrys[polyindex].bordercolor = bordercolor;
            surfacepolygonlist.polygonentrys[polyindex].numedges = numedges;
            // Each call appends at tableindex and increments usedpolygons, so a surface rebuilt in
            // place calls resetPolysurfacePolygons first, as delaunaySurface does.
            surfacepolygonlist.polygonentrys[polyindex].edgestart = surfacepolygonlist.tableindex;
            for(int i = 0; i < numedges; i++)
                surfacepolygonlist.polygonedgelist[surfacepolygonlist.polygonentrys[polyindex].edgestart + i] = pointindices[i];

            surfacepolygonlist.tableindex += numedges;
            surfacepolygonlist.usedpolygons++;
        }
    }

    public void setPolysurfaceColors(int polyindex, ChartColor outsidecolor, ChartColor bordercolor)
    {
        if(surfacepointlist.polynumpoints == 0)
        {
            return;
        } else
        {
            surfacepolygonlist.polygonentrys[polyindex].surfacecolors = outsidecolor;
            surfacepolygonlist.polygonentrys[polyindex].bordercolor = bordercolor;
            return;
        }
    }

    /**
     * Copies the polygon's vertices into points, which must hold numedges + 1 existing objects for
     * the closing repeat; returns the edge count, or 0 when empty.
     */
    public int gPSPolygon(int polyindex, ChartPoint3D points[])
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0;
        if(surfacepolygonlist.polygonedgelist == null || surfacepolygonlist.polygonentrys == null)
        {
            errorCheck(620);
            return 0;
        }
        int numedges = surfacepolygonlist.polygonentrys[polyindex].numedges;
        int i;
        for(i = 0; i < numedges; i++)
        {
            int index = surfacepolygonlist.polygonedgelist[surfacepolygonlist.polygonentrys[polyindex].edgestart + i];
            points[i].setLocation(surfacepointlist.polypointlist[index]);
        }

        // close the polygon by repeating the first point
        points[i].setLocation(points[0]);
        return numedges;
    }

    /**
     * Same vertex copy as gPSPolygon, returning numedges; points needs one more entry than the
     * edge count.
     */
    public int getPolysurfacePolygon(int polyindex, ChartPoint3D points[], ChartColor outsidecolor, ChartColor bordercolor)
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0;
        if(surfacepolygonlist.polygonedgelist == null || surfacepolygonlist.polygonentrys == null)
        {
            errorCheck(620);
            return 0;
        }
        outsidecolor = surfacepolygonlist.polygonentrys[polyindex].surfacecolors;
        bordercolor = surfacepolygonlist.polygonentrys[polyindex].bordercolor;
        int numedges = surfacepolygonlist.polygonentrys[polyindex].numedges;
        int i;
        for(i = 0; i < numedges; i++)
        {
            int index = surfacepolygonlist.polygonedgelist[surfacepolygonlist.polygonentrys[polyindex].edgestart + i];
            points[i].setLocation(surfacepointlist.polypointlist[index]);
        }

        points[i].setLocation(points[0]);
        return numedges;
    }

    /**
     * Writes the polygon's raw point indices into indices (numedges entries, no closing repeat)
     * and returns the count; copy rebuilds polygons from this.
     */
    public int getPSPolygonIndices(int polyindex, int indices[], ChartColor outsidecolor, ChartColor bordercolor)
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0;
        if(surfacepolygonlist.polygonedgelist == null || surfacepolygonlist.polygonentrys == null)
        {
            errorCheck(620);
            return 0;
        }
        outsidecolor = surfacepolygonlist.polygonentrys[polyindex].surfacecolors;
        bordercolor = surfacepolygonlist.polygonentrys[polyindex].bordercolor;
        int numedges = surfacepolygonlist.polygonentrys[polyindex].numedges;
        for(int i = 0; i < numedges; i++)
        {
            int index = surfacepolygonlist.polygonedgelist[surfacepolygonlist.polygonentrys[polyindex].edgestart + i];
            indices[i] = index;
        }

        return numedges;
    }

    /**
     * Samples sf.calcZValue at each grid node in row-major order and records the z range, then
     * triangulates the grid in place and builds its adjacency table.
     */
    public void createPolysurfaceFunction(int rows, int columns, double x1, double y1, double x2, double y2, SurfaceFunction sf)
    {
        ChartPoint3D p = new ChartPoint3D();
        surfaceFunction = sf;
        if(surfaceFunction == null)
        {
            errorCheck(620);
            return;
        }
        // The steps below divide by rows - 1 and columns - 1, so a grid needs at least two of
        // each.
        if(rows <= 1 || columns <= 1)
        {
            errorCheck(620);
            return;
        }
        int n = rows * columns;
        RGRows = rows;
        RGColumns = columns;
        // Room for 2n + 2 triangles, more than the 2(rows-1)(columns-1) the grid produces.
        openPolysurface(n, (n + 1) * 2, 3);
        if(surfacepointlist.polynumpoints == 0)
        {
            errorCheck(620);
            return;
        }
        // Example: x1 0, x2 4 and 5 columns give dx 1, so x runs 0, 1, 2, 3, 4 along each row
        // before resetting to startx.
        double dx = (x2 - x1) / (double)(columns - 1);
        double dy = (y2 - y1) / (double)(rows - 1);
        double z1 = surfaceFunction.calcZValue(x1, y1);
        double minz = z1;
        double maxz = z1;
        p.setLocation(x1, y1, z1);
        double startx = x1;
        for(int i = 0; i < rows; i++)
        {
            for(int j = 0; j < columns; j++)
            {
                z1 = surfaceFunction.calcZValue(x1, y1);
                p.setLocation(x1, y1, z1);
                setOnePolysurfacePoint(i * columns + j, p);
                if(z1 > maxz)
                    maxz = z1;
                if(z1 < minz)
                    minz = z1;
                x1 += dx;
            }

            x1 = startx;
            y1 += dy;
        }

        RGMinZ = minz;
        RGMaxZ = maxz;
        bEvenGrid = false;
        RGRangeZ = Math.abs(maxz - minz);
        // Type 3 triangulates the points just stored without reopening, and it sets bEvenGrid,
        // which createRGAdjacentPolygonList checks before doing anything.
        convertRG2PS(surfacepointlist.polypointlist, rows, columns, 3);
        createRGAdjacentPolygonList();
        RGMinZ = minz;
        RGMaxZ = maxz;
        RGRangeZ = Math.abs(maxz - minz);
    }

    /**
     * Like createPolysurfaceFunction, but z values come from rdata, which needs rows * columns
     * entries in row-major order.
     */
    public void createPolysurfaceEvenGrid(int rows, int columns, double x1, double y1, double x2, double y2, double rdata[], int gridtype)
    {
        ChartPoint3D p = new ChartPoint3D();
        int cntr = 0;
        if(rows <= 1 || columns <= 1)
        {
            errorCheck(630);
            return;
        }
        int n = rows * columns;
        RGRows = rows;
        RGColumns = columns;
        openPolysurface(n, (n + 1) * 2, 3);
        if(surfacepointlist.polynumpoints == 0)
        {
            errorCheck(620);
            return;
        }
        double dx = (x2 - x1) / (double)(columns - 1);
        double dy = (y2 - y1) / (double)(rows - 1);
        double z1 = rdata[0];
        double minz = z1;
        double maxz = z1;
        p.setLocation(x1, y1, z1);
        double startx = x1;
        for(int i = 0; i < rows; i++)
        {
            for(int j = 0; j < columns; j++)
            {
                // cntr walks rdata in step with slot i * columns + j, so rdata[7] lands at row 1,
                // column 2 of a 5-column grid.
                z1 = rdata[cntr];
                cntr++;
                p.setLocation(x1, y1, z1);
                setOnePolysurfacePoint(i * columns + j, p);
                if(z1 > maxz)
                    maxz = z1;
                if(z1 < minz)
                    minz = z1;
                x1 += dx;
            }

            x1 = startx;
            y1 += dy;
        }

        // gridtype + 2 maps 0 to the quad case and 1 to the triangle case of convertRG2PS that
        // keep the points just stored.
        convertRG2PS(surfacepointlist.polypointlist, rows, columns, gridtype + 2);
        // The adjacency layout assumes two triangles per cell, so quad grids get none.
        if(gridtype == 1)
            createRGAdjacentPolygonList();
        RGMinZ = minz;
        RGMaxZ = maxz;
        RGRangeZ = Math.abs(maxz - minz);
        bEvenGrid = true;
    }

    /**
     * Fills adjacency for a triangle grid where each cell holds triangle m (corners row,col /
     * row,col+1 / row+1,col) and m+1 (row,col+1 / row+1,col+1 / row+1,col); entry k is the
     * neighbour across the edge from vertex k to the next.
     */
    public void createRGAdjacentPolygonList()
    {
        int pvlist[] = new int[3];
        if(!bEvenGrid)
            return;
        // Cell counts are one fewer than the point rows and columns; c2 is the number of triangles
        // in one row of cells.
        int rows = RGRows - 1;
        int columns = RGColumns - 1;
        allocAdjacentPolygonList();
        int c2 = columns * 2;
        int mainindex = 0;
        for(int i = 0; i < rows; i++)
        {
            for(int j = 0; j < columns; j++)
            {
                // Edge (row,col)-(row,col+1) is shared with the second triangle of the same cell
                // in the previous row; with 2 cells per row, m 4 in cell (1,0) gets 4 - 4 + 1 = 1.
                if(i == 0)
                    pvlist[0] = -1;
                else
                    pvlist[0] = (mainindex - c2) + 1;
                // The diagonal is shared with the cell's own second triangle, and the left edge
                // with the previous cell's second triangle.
                pvlist[1] = mainindex + 1;
                if(j == 0)
                    pvlist[2] = -1;
                else
                    pvlist[2] = mainindex - 1;
                addAdjacentPolyList(mainindex, pvlist);
                mainindex++;
                // Second triangle: its right edge meets the next cell's first triangle, its top
                // edge the first triangle of the cell in the next row (m + c2 - 1), and its
                // diagonal the first triangle.
                if(j == columns - 1)
                    pvlist[0] = -1;
                else
                    pvlist[0] = mainindex + 1;
                if(i < rows - 1)
                    pvlist[1] = (mainindex + c2) - 1;
                else
                    pvlist[1] = -1;
                pvlist[2] = mainindex - 1;
                addAdjacentPolyList(mainindex, pvlist);
                mainindex++;
            }

        }

    }

    /**
     * Turns a row-major grid of rows x columns points into polygons: types 0 and 1 open a new
     * surface and copy grid, while 2 and 3 keep the stored points and only rebuild polygons; it
     * also derives the RG extents and steps.
     */
    public void convertRG2PS(ChartPoint3D grid[], int rows, int columns, int gridtype)
    {
        int k = 0;
        int pvindex[] = new int[5];
        int pvtriag[] = new int[4];
        int rxc = rows * columns;
        RGRows = rows;
        RGColumns = columns;
        // nGridType keeps the requested value, so types 2 and 3 are reported as such even though
        // the polygon loop treats them as 0 and 1.
        nGridType = gridtype;
        // types 2 and 3 reuse the points already stored in this surface
        switch(gridtype)
        {
        case 0:
            // One quad per cell, four indices each.
            openPolysurface(rxc, (rows - 1) * (columns - 1), 4);
            if(surfacepointlist.polynumpoints == 0)
            {
                errorCheck(620);
                return;
            }
            setPolysurfacePoints(grid, 0, rxc);
            nGridType = gridtype;
            break;

        case 1:
            // Two triangles per cell: a 3 x 3 grid has 4 cells and 8 triangles.
            openPolysurface(rxc, ((rows - 1) * 2) * (columns - 1), 3);
            if(surfacepointlist.polynumpoints == 0)
            {
                errorCheck(620);
                return;
            }
            setPolysurfacePoints(grid, 0, rxc);
            break;

        case 2:
            gridtype = 0;
            break;

        case 3:
            gridtype = 1;
            break;
        }
        RGRows = rows;
        RGColumns = columns;
        // Extents come from the first and last stored points, so the grid runs from its minimum
        // corner to its maximum; steps divide the ranges by the gap counts, so 0 to 4 over 5
        // columns gives 1.
        RGMinX = surfacepointlist.polypointlist[0].getX();
        RGMaxX = surfacepointlist.polypointlist[rxc - 1].getX();
        RGMinY = surfacepointlist.polypointlist[0].getY();
        RGMaxY = surfacepointlist.polypointlist[rxc - 1].getY();
        RGRangeX = RGMaxX - RGMinX;
        RGRangeY = RGMaxY - RGMinY;
        RGStepX = RGRangeX / (double)(RGColumns - 1);
        RGStepY = RGRangeY / (double)(RGRows - 1);
        for(int i = 0; i < rows - 1; i++)
        {
            int ro = i * columns;
            int rop1 = ro + columns;
            for(int j = 0; j < columns - 1; j++)
            {
                // Cell corners in order row i col j, row i col j+1, row i+1 col j+1, row i+1 col
                // j; in a 3-column grid cell (0,0) is 0, 1, 4, 3.
                pvindex[0] = ro + j;
                pvindex[1] = ro + j + 1;
                pvindex[2] = rop1 + j + 1;
                pvindex[3] = rop1 + j;
                switch(gridtype)
                {
                case 0:
                    addPolysurfacePolygon(k, pvindex, 4, ChartColor.BLUE, ChartColor.BLACK);
                    k++;
                    break;

                case 1:
                    // The quad is split along the diagonal from corner 1 to corner 3 into
                    // triangles (0,1,3) and (1,2,3), for cell (0,0) above 0,1,3 and 1,4,3.
                    pvtriag[0] = pvindex[0];
                    pvtriag[1] = pvindex[1];
                    pvtriag[2] = pvindex[3];
                    addPolysurfacePolygon(k, pvtriag, 3, ChartColor.BLUE, ChartColor.BLACK);
                    k++;
                    pvtriag[0] = pvindex[1];
                    pvtriag[1] = pvindex[2];
                    pvtriag[2] = pvindex[3];
                    addPolysurfacePolygon(k, pvtriag, 3, ChartColor.BLUE, ChartColor.BLACK);
                    k++;
                    break;
                }
            }

        }

        // usedpolygons is set to the number built, which matches what addPolysurfacePolygon
        // counted on a freshly opened surface.
        surfacepolygonlist.usedpolygons = k;
        bEvenGrid = true;
    }

    /**
     * Maps the point in slot polyindex to (p - b) / mx per coordinate; with b.x 2 and mx.x 4, x 4
     * becomes 0.5.
     */
    public void normalizePolysurfacePoint(int polyindex, ChartPoint3D mx, ChartPoint3D b)
    {
        ChartPoint3D p3 = new ChartPoint3D();
        getOnePolysurfacePoint(polyindex, p3);
        double x1 = p3.getX();
        double y1 = p3.getY();
        double z1 = p3.getZ();
        x1 = (x1 - b.getX()) / mx.getX();
        y1 = (y1 - b.getY()) / mx.getY();
        z1 = (z1 - b.getZ()) / mx.getZ();
        p3.setLocation(x1, y1, z1);
        setOnePolysurfacePoint(polyindex, p3);
    }

    /**
     * Inverse of normalizePolysurfacePoint: 0.5 with mx.x 4 and b.x 2 returns to 4.
     */
    public void unNormalizePolysurfacePoint(int polyindex, ChartPoint3D mx, ChartPoint3D b)
    {
        ChartPoint3D p3 = new ChartPoint3D();
        getOnePolysurfacePoint(polyindex, p3);
        double x1 = p3.getX();
        double y1 = p3.getY();
        double z1 = p3.getZ();
        x1 = x1 * mx.getX() + b.getX();
        y1 = y1 * mx.getY() + b.getY();
        z1 = z1 * mx.getZ() + b.getZ();
        p3.setLocation(x1, y1, z1);
        setOnePolysurfacePoint(polyindex, p3);
    }

    /**
     * Averages one coordinate (0 x, 1 y, 2 z) over the polygon's vertices; a triangle with z
     * values 1, 2 and 6 gives 3, and any other coord gives 0.
     */
    public double getPSPMean(int polyindex, int coord)
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0.0D;
        if(surfacepolygonlist.polygonedgelist == null || surfacepolygonlist.polygonentrys == null)
            return 0.0D;
        int numedges = surfacepolygonlist.polygonentrys[polyindex].numedges;
        // Masking keeps the low eight bits, which leaves any edge count below 256 unchanged.
        numedges &= 0xff;
        double sum = 0.0D;
        for(int i = 0; i < numedges; i++)
        {
            int index = surfacepolygonlist.polygonedgelist[surfacepolygonlist.polygonentrys[polyindex].edgestart + i];
            switch(coord)
            {
            case 0:
                sum += surfacepointlist.polypointlist[index].getX();
                break;

            case 1:
                sum += surfacepointlist.polypointlist[index].getY();
                break;

            case 2:
                sum += surfacepointlist.polypointlist[index].getZ();
                break;
            }
        }

        // A polygon with no edges returns 0 rather than dividing by zero.
        if(numedges != 0)
            sum /= numedges;
        return sum;
    }

    public int getPSNumPolygons()
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0;
        else
            return surfacepolygonlist.usedpolygons;
    }

    public int getPSMaxPolygons()
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0;
        else
            return surfacepolygonlist.numpolygons;
    }

    public int getPSPointsPerPolygon()
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0;
        else
            return surfacepolygonlist.pointsperpolygon;
    }

    /**
     * Reports the caller's point count, excluding the four spare slots added by openPolysurface.
     */
    public int getPSNumPoints()
    {
        if(surfacepointlist.polynumpoints == 0)
            return 0;
        else
            return surfacepointlist.polynumpoints - 4;
    }

    /**
     * Rewinds the polygon counters without freeing anything, so later addPolysurfacePolygon calls
     * overwrite entries and the index table from the start.
     */
    public void resetPolysurfacePolygons()
    {
        if(surfacepointlist.polynumpoints == 0)
        {
            return;
        } else
        {
            surfacepolygonlist.usedpolygons = 0;
            surfacepolygonlist.tableindex = 0;
            return;
        }
    }

    public void setWireFrame(boolean bWFrame)
    {
        bWireFrame = bWFrame;
    }

    public boolean getWireFrame()
    {
        return bWireFrame;
    }

    /**
     * Allocates the 1-based insertion order (entries 1..n set to 1..n) and the flip stack, and
     * sets numc to 2n + 1, the triangle count insertion produces; returns 0 on every path.
     */
    public int initDelaunay()
    {
        Edpntr = null;
        Vdpntr = null;
        delaunaylist = null;
        delaunaystack = null;
        int numpoints = getPSNumPoints();
        if(numpoints == 0)
            return 0;
        delaunaylist = new int[numpoints + 2];
        if(delaunaylist == null)
        {
            errorCheck(600);
            return 0;
        }
        delaunaystack = new int[numpoints + 2];
        if(delaunaystack == null)
        {
            delaunaylist = null;
            errorCheck(600);
            return 0;
        }
        for(int i = 0; i < numpoints; i++)
            delaunaylist[i + 1] = i + 1;

        // For 5 points numc is 11, so deltri later sizes each triangle array to (11 + 1) * 3 = 36.
        numc = numpoints * 2 + 1;
        delaunayinitf = true;
        return 0;
    }

    /**
     * Triangulates the stored points and replaces the polygons with the result; with
     * keepadjtrilist true it also rebuilds the adjacency table from the triangle neighbours.
     */
    public void delaunaySurface(boolean keepadjtrilist)
    {
        if(delaunayinitf)
            closeDelaunay();
        initDelaunay();
        int numpoints = getPSNumPoints();
        // Each triangle array is three columns of numc + 1 entries; offsets 1 to 3 select the
        // column for vertex or edge 1, 2 and 3, and 1-based triangle numbers leave entry 0 of each
        // column aside.
        Edofs[0] = 0;
        Edofs[1] = 0;
        Edofs[2] = numc + 1;
        Edofs[3] = (numc + 1) * 2;
        Vdofs[0] = 0;
        Vdofs[1] = 0;
        Vdofs[2] = numc + 1;
        Vdofs[3] = (numc + 1) * 2;
        // deltri returns the count left after the super-triangle triangles are removed, and that
        // count drives the copy loop below.
        numtriangles = deltri(numpoints, numtriangles);
        adjtriflag = keepadjtrilist;
        if(keepadjtrilist)
            allocAdjacentPolygonList();
        resetPolysurfacePolygons();
        int tl[] = new int[3];
        for(int i = 0; i < numtriangles; i++)
        {
            for(int j = 0; j < 3; j++)
                tl[j] = Vdpntr[Vdofs[j + 1] + i + 1] - 1;

            addPolysurfacePolygon(i, tl, 3, ChartColor.BLUE, ChartColor.WHITE);
            for(int j = 0; j < 3; j++)
                tl[j] = Edpntr[Edofs[j + 1] + i + 1] - 1;

            if(keepadjtrilist)
                addAdjacentPolyList(i, tl);
        }

    }

    /**
     * Finds the x-y bounding box, scales points into the unit square, bin-sorts them, allocates
     * the triangle arrays, runs the insertion, then restores the coordinates; returns the final
     * triangle count, or 0 when allocation fails.
     */
    int deltri(int numpts, int numtri)
    {
        ChartPoint3D p3 = new ChartPoint3D();
        // delaunaylist[1] - BI is slot 0 here, which seeds the bounds before points 2 to n are
        // scanned.
        getOnePolysurfacePoint(delaunaylist[1] - BI, p3);
        double xmax = p3.getX();
        double xmin = xmax;
        double ymax = p3.getY();
        double ymin = ymax;
        for(int i = 2; i <= numpts; i++)
        {
            int p = delaunaylist[i];
            getOnePolysurfacePoint(p - BI, p3);
            xmin = Math.min(xmin, p3.getX());
            xmax = Math.max(xmax, p3.getX());
            ymin = Math.min(ymin, p3.getY());
            ymax = Math.max(ymax, p3.getY());
        }

        // Both axes are divided by the larger span, which keeps the aspect ratio: x over 2..6 and
        // y over 1..3 give dmax 4, so normalized y stays within 0..0.5, while z is only divided by
        // 1 after subtracting 0.
        double dmax = Math.max(xmax - xmin, ymax - ymin);
        ChartPoint3D mx = new ChartPoint3D();
        ChartPoint3D bmin = new ChartPoint3D();
        ChartPoint3D bmax = new ChartPoint3D();
        mx.setLocation(xmax - xmin, ymax - ymin, 1.0D);
        bmin.setLocation(xmin, ymin, 0.0D);
        bmax.setLocation(xmax, ymax, 0.0D);
        mx.setLocation(dmax, dmax, 1.0D);
        // scale the points into the unit square before triangulating
        for(int i = BI; i < numpts + 1; i++)
        {
            int p = delaunaylist[i];
            normalizePolysurfacePoint(p - BI, mx, bmin);
        }

        // Sorting reorders only delaunaylist; the triangle arrays are sized from numc afterwards.
        bsort(numpts, bmin, bmax, mx);
        Edpntr = new int[(numc + 1) * 3];
        if(Edpntr == null)
        {
            errorCheck(600);
            return 0;
        }
        Vdpntr = new int[(numc + 1) * 3];
        if(Vdpntr == null)
        {
            Edpntr = null;
            errorCheck(600);
            return 0;
        }
        numtri = delaunwork(numpts, numtri);
        // Undoes the normalization slot by slot; the super-triangle slots past n were never
        // normalized and keep their coordinates.
        for(int i = BI; i < numpts + 1; i++)
            unNormalizePolysurfacePoint(i - BI, mx, bmin);

        return numtri;
    }

    /**
     * Reorders delaunaylist so consecutive points fall in neighbouring bins of an ndiv x ndiv
     * grid, which tends to keep the walk in triloc short from one insertion to the next.
     */
    void bsort(int n, ChartPoint3D bmin, ChartPoint3D bmax, ChartPoint3D bmx)
    {
        ChartPoint3D p3 = new ChartPoint3D();
        bintclass bint[] = new bintclass[n + 4];
        for(int i = 0; i < n + 4; i++)
            bint[i] = new bintclass(0, 0);

        // order the points along a serpentine path through ndiv x ndiv bins
        int ndiv = rtround(Math.pow((double)n, 0.25D));
        // When bmx.getX() is nonzero this equals ndiv / 1.01, so coordinates in 0..1 give bin
        // numbers 0 to ndiv - 1; 16 points give ndiv 2 and factx about 1.98.
        double factx = ndiv / ((bmx.getX() * 1.01D) / bmx.getX());
        double facty = ndiv / ((bmx.getY() * 1.01D) / bmx.getY());
        for(int k = 1; k <= n; k++)
        {
            int p = delaunaylist[k];
            getOnePolysurfacePoint(p - BI, p3);
            int i = (int)(p3.getY() * facty);
            int j = (int)(p3.getX() * factx);
            // Even bin rows run left to right and odd rows right to left; with ndiv 2 the bins
            // (0,0), (0,1), (1,1), (1,0) get keys 1, 2, 3, 4.
            if(i % 2 == 0)
                bint[k].bint1 = i * ndiv + j + 1;
            else
                bint[k].bint1 = (i + 1) * ndiv - j;
            bint[k].bint2 = p;
        }

        bint[0].bint1 = 0;
        bint[0].bint2 = 0;
        // Slot 0 stays outside the sorted range, matching the 1-based delaunaylist.
        Arrays.sort(bint, 1, n + 1);
        for(int k = 1; k <= n; k++)
            delaunaylist[k] = bint[k].bint2;

        bint = null;
    }

    /**
     * Incremental insertion: for each point in delaunaylist order it splits the triangle
     * containing it into three, then flips edges until the new triangles pass the circumcircle
     * test; at the end it drops triangles touching the super-triangle and compacts the rest.
     */
    int delaunwork(int numpts, int numtri)
    {
        double supercoord1 = 0.0D;
        double supercoord2 = 100D;
        ChartPoint3D pxy = new ChartPoint3D();
        ChartPoint3D p1 = new ChartPoint3D();
        ChartPoint3D p2 = new ChartPoint3D();
        ChartPoint3D p3 = new ChartPoint3D();
        // the first triangle is a super-triangle enclosing all normalized points
        int v1 = numpts + 1;
        int v2 = numpts + 2;
        int v3 = numpts + 3;
        // Triangle 1 has vertices n+1, n+2 and n+3, the spare slots, and no neighbours, shown by
        // 0.
        Vdpntr[Vdofs[1] + 1] = v1;
        Vdpntr[Vdofs[2] + 1] = v2;
        Vdpntr[Vdofs[3] + 1] = v3;
        Edpntr[Edofs[1] + 1] = 0;
        Edpntr[Edofs[2] + 1] = 0;
        Edpntr[Edofs[3] + 1] = 0;
        // At (-100,-100), (100,-100) and (0,100), counter-clockwise, the super-triangle contains
        // the whole unit square of normalized points.
        p3.setLocation(-supercoord2, -supercoord2, p3.getZ());
        setOnePolysurfacePoint(v1 - BI, p3);
        p3.setLocation(supercoord2, -supercoord2, p3.getZ());
        setOnePolysurfacePoint(v2 - BI, p3);
        p3.setLocation(supercoord1, supercoord2, p3.getZ());
        setOnePolysurfacePoint(v3 - BI, p3);
        int numbertris = 1;
        topstk = 0;
        // The flip stack holds at most n triangle numbers; push reports error 640 beyond that.
        maxStack = numpts;
        for(int i = 1; i <= numpts; i++)
        {
            int p = delaunaylist[i];
            getOnePolysurfacePoint(p - BI, pxy);
            // t is the triangle containing the point, searched from the most recently created one.
            int t = triloc(pxy.getX(), pxy.getY(), numbertris);
            int a = Edpntr[Edofs[1] + t];
            int b = Edpntr[Edofs[2] + t];
            int c = Edpntr[Edofs[3] + t];
            v1 = Vdpntr[Vdofs[1] + t];
            v2 = Vdpntr[Vdofs[2] + t];
            v3 = Vdpntr[Vdofs[3] + t];
            // t is reused as (p, v1, v2) and the two new triangles are (p, v2, v3) and (p, v3,
            // v1); each has p as vertex 1 and its outer edge as edge 2, and the three are linked
            // to each other across edges 1 and 3.
            Vdpntr[Vdofs[1] + t] = p;
            Vdpntr[Vdofs[2] + t] = v1;
            Vdpntr[Vdofs[3] + t] = v2;
            Edpntr[Edofs[1] + t] = numbertris + 2;
            Edpntr[Edofs[2] + t] = a;
            Edpntr[Edofs[3] + t] = numbertris + 1;
            numbertris++;
            Vdpntr[Vdofs[1] + numbertris] = p;
            Vdpntr[Vdofs[2] + numbertris] = v2;
            Vdpntr[Vdofs[3] + numbertris] = v3;
            Edpntr[Edofs[1] + numbertris] = t;
            Edpntr[Edofs[2] + numbertris] = b;
            Edpntr[Edofs[3] + numbertris] = numbertris + 1;
            numbertris++;
            Vdpntr[Vdofs[1] + numbertris] = p;
            Vdpntr[Vdofs[2] + numbertris] = v3;
            Vdpntr[Vdofs[3] + numbertris] = v1;
            Edpntr[Edofs[1] + numbertris] = numbertris - 1;
            Edpntr[Edofs[2] + numbertris] = c;
            Edpntr[Edofs[3] + numbertris] = t;
            // Triangles whose outer edge has a neighbour are stacked for the circumcircle test;
            // neighbours b and c are first repointed from t to the new triangles that now own
            // those edges.
            if(a != 0)
                push(t);
            if(b != 0)
            {
                Edpntr[Edofs[edg(b, t)] + b] = numbertris - 1;
                push(numbertris - 1);
            }
            if(c != 0)
            {
                Edpntr[Edofs[edg(c, t)] + c] = numbertris;
                push(numbertris);
            }
            if(topstk > 0)
                do
                {
                    // r is the triangle across l's outer edge; erl is r's edge back to l, so v1
                    // and v2 are the shared edge's ends and v3 is r's vertex opposite it.
                    int l = pop();
                    int r = Edpntr[Edofs[2] + l];
                    int erl = edg(r, l);
                    int era = erl % 3 + 1;
                    int erb = era % 3 + 1;
                    v1 = Vdpntr[Vdofs[erl] + r];
                    v2 = Vdpntr[Vdofs[era] + r];
                    v3 = Vdpntr[Vdofs[erb] + r];
                    getOnePolysurfacePoint(v1 - BI, p1);
                    getOnePolysurfacePoint(v2 - BI, p2);
                    getOnePolysurfacePoint(v3 - BI, p3);
                    // When p falls inside the circumcircle of r, the shared edge is flipped to
                    // join p and v3: l becomes (p, v2, v3) and r becomes (p, v3, v1).
                    if(!swap(p1.getX(), p1.getY(), p2.getX(), p2.getY(), p3.getX(), p3.getY(), pxy.getX(), pxy.getY()))
                        continue;
                    a = Edpntr[Edofs[era] + r];
                    b = Edpntr[Edofs[erb] + r];
                    c = Edpntr[Edofs[3] + l];
                    Vdpntr[Vdofs[3] + l] = v3;
                    Edpntr[Edofs[2] + l] = a;
                    Edpntr[Edofs[3] + l] = r;
                    Vdpntr[Vdofs[1] + r] = p;
                    Vdpntr[Vdofs[2] + r] = v3;
                    Vdpntr[Vdofs[3] + r] = v1;
                    Edpntr[Edofs[1] + r] = l;
                    Edpntr[Edofs[2] + r] = b;
                    Edpntr[Edofs[3] + r] = c;
                    // Each flipped triangle whose new outer edge has a neighbour goes back on the
                    // stack, and neighbours a and c are repointed to the triangle that now holds
                    // their edge.
                    if(a != 0)
                    {
                        Edpntr[Edofs[edg(a, r)] + a] = l;
                        push(l);
                    }
                    if(b != 0)
                        push(r);
                    if(c != 0)
                        Edpntr[Edofs[edg(c, l)] + c] = r;
                } while(topstk > 0);
        }

        // Each insertion adds two triangles, so the count must be 2n + 1; any other count is
        // reported as error 640 and 0 triangles are returned.
        if(numbertris == numpts * 2 + 1)
        {
            // remove the triangles that use a super-triangle vertex and compact the rest
            int t = 1;
            // Triangles before the first one using a spare vertex (number above n) stay in place;
            // that first one has its neighbours' links to it cleared.
            do
            {
                if(t > numbertris)
                    break;
                if(Vdpntr[Vdofs[1] + t] <= numpts && Vdpntr[Vdofs[2] + t] <= numpts && Vdpntr[Vdofs[3] + t] <= numpts)
                {
                    t++;
                    continue;
                }
                for(int j = BI; j < BI + 3; j++)
                {
                    int a = Edpntr[Edofs[j] + t];
                    if(a != 0)
                        Edpntr[Edofs[edg(a, t)] + a] = 0;
                }

                break;
            } while(true);
            // Later triangles are either dropped, clearing their neighbours' links, or moved down
            // to the next free number with neighbour links updated; the new number is always below
            // the old one, so no unread triangle is overwritten.
            int tstrt = t + 1;
            int tstop = numbertris;
            numbertris = t - 1;
            for(t = tstrt; t <= tstop; t++)
                if(Vdpntr[Vdofs[1] + t] > numpts || Vdpntr[Vdofs[2] + t] > numpts || Vdpntr[Vdofs[3] + t] > numpts)
                {
                    for(int j = BI; j < BI + 3; j++)
                    {
                        int a = Edpntr[Edofs[j] + t];
                        if(a != 0)
                            Edpntr[Edofs[edg(a, t)] + a] = 0;
                    }

                } else
                {
                    numbertris++;
                    for(int j = BI; j < BI + 3; j++)
                    {
                        int a = Edpntr[Edofs[j] + t];
                        Edpntr[Edofs[j] + numbertris] = a;
                        Vdpntr[Vdofs[j] + numbertris] = Vdpntr[Vdofs[j] + t];
                        if(a != 0)
                            Edpntr[Edofs[edg(a, t)] + a] = numbertris;
                    }

                }

        } else
        {
            errorCheck(640);
            return 0;
        }
        return numbertris;
    }

    /**
     * The stack is 1-based: topstk counts entries and delaunaystack[topstk] is the top.
     */
    void push(int item)
    {
        if(topstk < maxStack)
        {
            topstk++;
            delaunaystack[topstk] = item;
            return;
        } else
        {
            errorCheck(640);
            return;
        }
    }

    /**
     * On an empty stack it reports 640 and returns entry 1.
     */
    int pop()
    {
        if(topstk > 0)
        {
            int item = delaunaystack[topstk];
            topstk--;
            return item;
        } else
        {
            errorCheck(640);
            return delaunaystack[1];
        }
    }

    /**
     * Returns which edge (1 to 3) of triangle nt has k as its neighbour, or 0 after error 640 when
     * none does.
     */
    int edg(int nt, int k)
    {
        int edge = -1;
        for(int i = BI; i < BI + 3; i++)
            if(Edpntr[Edofs[i] + nt] == k)
                edge = i;

        if(edge == -1)
        {
            errorCheck(640);
            return 0;
        } else
        {
            return edge;
        }
    }

    /**
     * Walks from triangle numtri toward the point: for each edge from vertex i to the next, if the
     * point lies strictly outside that edge the walk steps to the neighbour across it and
     * restarts; it stops on a triangle with the point on or inside all three edges.
     */
    int triloc(double xp, double yp, int numtri)
    {
        boolean flag = false;
        ChartPoint3D p1 = new ChartPoint3D();
        ChartPoint3D p2 = new ChartPoint3D();
        int t = numtri;
        do
        {
            for(int i = BI; i < BI + 3; i++)
            {
                int v1 = Vdpntr[Vdofs[i] + t];
                int v2 = Vdpntr[Vdofs[i % 3 + BI] + t];
                getOnePolysurfacePoint(v1 - BI, p1);
                getOnePolysurfacePoint(v2 - BI, p2);
                // Sign test of the cross product (p1 - p) x (p2 - p): negative means p1, p2, p
                // turn clockwise, so p is outside this edge of a counter-clockwise triangle.
                if((p1.getY() - yp) * (p2.getX() - xp) > (p1.getX() - xp) * (p2.getY() - yp))
                {
                    t = Edpntr[Edofs[i] + t];
                    flag = false;
                } else
                {
                    flag = true;
                }
                if(!flag)
                    break;
            }

        } while(!flag);
        return t;
    }

    /**
     * Circumcircle test for v1, v2, v3 and p: true when the angles at v3 and at p sum to more than
     * 180 degrees, meaning p lies inside the circle through v1, v2, v3 and edge v1-v2 should be
     * flipped.
     */
    boolean swap(double x1, double y1, double x2, double y2, double x3, 
            double y3, double xp, double yp)
    {
        double bound = 0.0D;
        double x13 = x1 - x3;
        double y13 = y1 - y3;
        double x23 = x2 - x3;
        double y23 = y2 - y3;
        double x1p = x1 - xp;
        double y1p = y1 - yp;
        double x2p = x2 - xp;
        double y2p = y2 - yp;
        // cosa and cosb are dot products with the signs of the cosines at v3 and at p; both
        // non-negative means neither angle exceeds 90 degrees, so no flip, and both negative means
        // both are obtuse, so flip.
        double cosa = x13 * x23 + y13 * y23;
        double cosb = x2p * x1p + y1p * y2p;
        boolean flag;
        if(cosa >= bound && cosb >= bound)
        {
            flag = false;
        } else
        if(cosa < bound && cosb < bound)
        {
            flag = true;
        } else
        {
            // With mixed signs, sina and sinb are cross products scaled like the cosines, so
            // sina*cosb + sinb*cosa has the sign of sin(a + b), which is negative when a + b
            // exceeds 180 degrees.
            double sina = x13 * y23 - x23 * y13;
            double sinb = x2p * y1p - x1p * y2p;
            if(sina * cosb + sinb * cosa < bound)
                flag = true;
            else
                flag = false;
        }
        return flag;
    }

    /**
     * Rounds half up: 2.5 gives 3 and -2.5 gives -2.
     */
    int rtround(double x)
    {
        return (int)Math.floor(0.5D + x);
    }

    /**
     * Grid metadata accessors; the RG values are set by convertRG2PS, copy and the grid builders,
     * and zeroed by a nonempty openPolysurface.
     */
    int getRGColumns()
    {
        return RGColumns;
    }

    double getRGMaxX()
    {
        return RGMaxX;
    }

    double getRGMaxY()
    {
        return RGMaxY;
    }

    double getRGMaxZ()
    {
        return RGMaxZ;
    }

    double getRGMinX()
    {
        return RGMinX;
    }

    double getRGMinY()
    {
        return RGMinY;
    }

    double getRGMinZ()
    {
        return RGMinZ;
    }

    double getRGRangeX()
    {
        return RGRangeX;
    }

    double getRGRangeY()
    {
        return RGRangeY;
    }

    double getRGRangeZ()
    {
        return RGRangeZ;
    }

    int getRGRows()
    {
        return RGRows;
    }

    double getRGStepX()
    {
        return RGStepX;
    }

    double getRGStepY()
    {
        return RGStepY;
    }

    boolean getEvenGridFlag()
    {
        return bEvenGrid;
    }

    /**
     * Last grid type given to convertRG2PS, or 1 after openPolysurface; the reduction constructor
     * passes it on to reducePolysurface.
     */
    int getGridType()
    {
        return nGridType;
    }

    SurfaceFunction surfaceFunction;
    /**
     * Index base of the triangulation, 1 in every constructor, so point number k sits in slot k -
     * BI.
     */
    int BI;
    /**
     * Triangle capacity 2n + 1 set by initDelaunay; each triangle column has numc + 1 entries.
     */
    int numc;
    int numtriangles;
    boolean adjtriflag;
    int pointlistn;
    int[] pointlist;
    pointListType surfacepointlist;
    polygonListType surfacepolygonlist;
    int RGColumns;
    double RGMaxX;
    double RGMaxY;
    double RGMaxZ;
    double RGMinX;
    double RGMinY;
    double RGMinZ;
    double RGRangeX;
    double RGRangeY;
    double RGRangeZ;
    int RGRows;
    double RGStepX;
    double RGStepY;
    /**
     * Three neighbour indices per polygon slot, -1 for none; null when no table exists.
     */
    int[] adjpolygonlist;
    boolean bAdjPolyListF;
    boolean bEvenGrid;
    boolean bWireFrame;
    int nGridType;
    /**
     * Triangle neighbours (Edpntr) and vertices (Vdpntr), 1-based, as three columns addressed
     * through Edofs and Vdofs: entry ofs[i] + t is edge or vertex i of triangle t, and neighbour 0
     * means none.
     */
    int[] Edpntr;
    int[] Vdpntr;
    int[] Edofs;
    int[] Vdofs;
    /**
     * Insertion order of 1-based point numbers, reordered by bsort.
     */
    int[] delaunaylist;
    /**
     * Flip stack shared by push and pop during insertion.
     */
    int[] delaunaystack;
    int topstk;
    int maxStack;
    /**
     * Set by initDelaunay and cleared by closeDelaunay or a nonempty openPolysurface;
     * delaunaySurface and closePolysurface check it before releasing the work arrays.
     */
    boolean delaunayinitf;
}

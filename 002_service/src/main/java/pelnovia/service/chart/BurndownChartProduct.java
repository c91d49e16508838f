/*
 * Builds a stacked bar chart of a product's backlog per sprint once, in the constructor, and keeps
 * it in axisChart for getChart. The constructor calls init when the product has no cliches and
 * init2 otherwise. Both take localized labels from the user's resource bundle, walk every release
 * and its sprints, keep only sprints in state 2 or 3, and stack rows of user story, technical and
 * defect values. init charts item counts plus a leading first-activated-sprint column, and init2
 * charts remaining points from each sprint's cliche.
 */
package pelnovia.service.chart;

import pelnovia.dao.model.ICliche;
import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IRelease;
import pelnovia.dao.model.ISprint;
import pelnovia.dao.model.IUser;
import pelnovia.service.HibernateManager;
import pelnovia.service.ResourcesAccessService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.SprintService;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

import org.krysalis.jcharts.Chart;
import org.krysalis.jcharts.axisChart.AxisChart;
import org.krysalis.jcharts.chartData.AxisChartDataSet;
import org.krysalis.jcharts.chartData.ChartDataException;
import org.krysalis.jcharts.chartData.DataSeries;
import org.krysalis.jcharts.properties.AxisProperties;
import org.krysalis.jcharts.properties.ChartProperties;
import org.krysalis.jcharts.properties.LegendProperties;
import org.krysalis.jcharts.properties.StackedBarChartProperties;
import org.krysalis.jcharts.types.ChartType;

/**
 * Catch the datas for a burndown chart of a Product.
 */
public class BurndownChartProduct implements ChartIS2 {

	private List<String> sprintList = new ArrayList<String>();
	private boolean rendered = true;
	private SprintService sprintService;
	private String singleLabel;
	private String title;
	private String type = "custom";
	private boolean showEstimation = true;
	private String yaxisTitle;
	private String xaxisTitle;
	private IProduct p;
	private AxisChart axisChart;
	private ResourcesAccessService ras;

	/**
	 * Constructor of the class
	 * @param p Product which must concerns the burndown chart
	 * @param u User who ask for the generation of chart
	 */
	public BurndownChartProduct(IProduct p,IUser u) {
		this.p = p;
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(this.p, this.p.getCliches(), this.p.getIdProduct());
		// An empty cliche collection selects init and one or more cliches selects init2; each one
		// rebuilds every label and axisChart from scratch.
		if(this.p.getCliches().size()<1)
			init(u);
		else
			init2(u);
	}

	/**
	 * Method that create the chart model 
	 * @param u
	 */
	public void init2(IUser u) {
		sprintService = (SprintService) SpringApplicationContext
		.getBean("SprintServiceNoAOP");
		
		// ras is still null when the constructor runs, so the bean is fetched here; an instance
		// given through setRas is only used if init or init2 is called again afterwards.
		if(ras == null)
			ras = (ResourcesAccessService)SpringApplicationContext.getBean("ResourcesAccessService");
		// find resources related to the language prefered of the user
		ras.findBundle(u);
		
		// Setting of all the needed labels
		singleLabel = ras.getString("is2_common_sprint");
		title = "PelnoVia "+ras.getString("is2_product_go_burndown");
		yaxisTitle = ras.getString("is2_pbi_nbpoints");
		xaxisTitle = ras.getString("is2_common_sprints");
		String[] legendLabels = new String[3];
		legendLabels[0] = ras.getString("is2_story_tstory");
		legendLabels[1] = ras.getString("is2_story_ttechnical");
		legendLabels[2] = ras.getString("is2_story_tdefect");
		// List to fill the datas
		List<Integer> listUS = new ArrayList<Integer>();
		List<Integer> listDefect = new ArrayList<Integer>();
		List<Integer> listTechnical = new ArrayList<Integer>();
		List<String> listSprintName = new ArrayList<String>();
		
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(this.p, this.p.getProductBacklogItems(), this.p.getIdProduct());
		// compteurRelease numbers releases from 1 in iteration order and rises for every release,
		// including those with no kept sprint, so labels can skip: kept sprint 2 of the first
		// release and sprint 1 of the third give R1S2 and R3S1.
		int compteurRelease = 1;
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(this.p, this.p.getReleases(), this.p.getIdProduct());
		for (Object r : p.getReleases()) {
			((HibernateManager) SpringApplicationContext
					.getBean("hibernateManagerNoAOP")).init((IRelease)r, ((IRelease)r).getSprints(), ((IRelease)r).getIdRelease());
				for (Object s : ((IRelease)r).getSprints()) {
					//We take only Done and InProgress sprint to show them
					ISprint _s = (ISprint)s;
					// The cliche is fetched for each sprint, even those the state test then drops;
					// for kept sprints, its three remaining-points values fill the columns.
					ICliche c = sprintService.getClicheFromSprint(_s);
					if(_s.getState() == 3 || _s.getState() == 2 ){						
						listSprintName.add("R" + compteurRelease + "S" +  _s.getNumber());
						listUS.add(c.getFonctionalStoryProductRemainingPoints());
						listDefect.add(c.getDefectProductRemainingPoints());
						listTechnical.add(c.getTechnicalStoryProductRemainingPoints());
					}				
				}
			compteurRelease++;	
		}

		// The three value lists and the name list are appended together, so they have the same
		// length and sizeMax equals the number of kept sprints.
		int sizeMax = Math.max(listTechnical.size(), Math.max(listUS.size(), listDefect.size()));
		double[] tabUS = new double[sizeMax];
		double[] tabDefect = new double[sizeMax];
		double[] tabTechnical = new double[sizeMax];
		
		String[] xaxisLabels = new String[listSprintName.size()];
		// Copying unboxes each Integer into a double column; a product with no kept sprint gives
		// zero-length arrays here.
		for (int i=0;i<sizeMax;i++){
			tabUS[i] = listUS.get(i);
			tabDefect[i] = listDefect.get(i);
			tabTechnical[i] = listTechnical.get(i);
			xaxisLabels[i] = listSprintName.get(i);
			
		}
		
		// The row order is user story, technical, defect, which matches legendLabels and the
		// green, orange and red paints index by index; reordering one without the others mislabels
		// the stacks.
		double[][] tmp = new double[3][tabUS.length];
		tmp[0] = tabUS;
		tmp[1] = tabTechnical;
		tmp[2] = tabDefect;
		// Create a new dataseries: 
		DataSeries dataSeries = new DataSeries(xaxisLabels
				,xaxisTitle,yaxisTitle,title);

		// Create a new ChartType that is "Stacked Bar":
		ChartType barChartType= ChartType.BAR_STACKED;

		AxisChartDataSet axisChartDataSet = null;

		// Now create a custom ChartProperties that is stacked bar vertical bars:
		StackedBarChartProperties barChartProperties = new StackedBarChartProperties();
		
		final Paint[] paints = new Paint[3];
		paints[0] = Color.green;
		paints[1] = Color.orange;
		paints[2] = Color.red;
		
		// If the data set is rejected, the exception is only printed and axisChartDataSet stays
		// null.
		try{
			axisChartDataSet = new AxisChartDataSet(tmp,  legendLabels,
				paints,barChartType,barChartProperties);
		}
		catch(ChartDataException e){
			e.printStackTrace();
		}

		dataSeries.addIAxisPlotDataSet(axisChartDataSet);
		ChartProperties chartProperties = new ChartProperties();

		AxisProperties axisProperties = new AxisProperties();
		LegendProperties legendProperties = new LegendProperties();

		// The chart is sized 500x400 and built once here; getChart returns this same instance on
		// every call.
		axisChart = new AxisChart( dataSeries, chartProperties, axisProperties
				, legendProperties,500,400 );		
	}

	/**
	 * Method that create the chart model 
	 * @param u
	 */
	public void init(IUser u) {
				
		if(ras == null)
			ras = (ResourcesAccessService)SpringApplicationContext.getBean("ResourcesAccessService");
		// find resources related to the language prefered of the user
		ras.findBundle(u);
	
		// Setting of all the needed labels
		singleLabel = ras.getString("is2_common_sprint");
		title = "PelnoVia "+ras.getString("is2_product_go_burndown");
		yaxisTitle = ras.getString("is2_pbi_nbpoints");
		xaxisTitle = ras.getString("is2_common_sprints");
		String[] legendLabels = new String[3];
		legendLabels[0] = ras.getString("is2_story_tstory");
		legendLabels[1] = ras.getString("is2_story_ttechnical");
		legendLabels[2] = ras.getString("is2_story_tdefect");
		// List to fill the datas
		List<Integer> listUS = new ArrayList<Integer>();
		List<Integer> listDefect = new ArrayList<Integer>();
		List<Integer> listTechnical = new ArrayList<Integer>();
		List<String> listSprintName = new ArrayList<String>();
		
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(this.p, this.p.getProductBacklogItems(), this.p.getIdProduct());
		// Column 0 comes from the product's first-activated-sprint counts, so the arrays here hold
		// one more column than there are kept sprints: two kept sprints across two releases give
		// three columns, the first labelled from the is2_chart_first_sprint_activated key.
		listUS.add(p.getNbUSOnFirstSprintActivated());
		listDefect.add(p.getNbDefectOnFirstSprintActivated());
		listTechnical.add(p.getNbTechnicalOnFirstSprintActivated());
		listSprintName.add(ras.getString("is2_chart_first_sprint_activated"));
		int compteurRelease = 1;
		((HibernateManager) SpringApplicationContext
				.getBean("hibernateManagerNoAOP")).init(this.p, this.p.getReleases(), this.p.getIdProduct());
		for (Object r : p.getReleases()) {
			((HibernateManager) SpringApplicationContext
					.getBean("hibernateManagerNoAOP")).init((IRelease)r, ((IRelease)r).getSprints(), ((IRelease)r).getIdRelease());
				for (Object s : ((IRelease)r).getSprints()) {
					//We take only Done and InProgress sprint to show them
					ISprint _s = (ISprint)s;
					// Only states 2 and 3 are kept; a sprint in any other state leaves no column
					// and no label.
					if(_s.getState() == 3 || _s.getState() == 2 ){						
						listSprintName.add("R" + compteurRelease + "S" +  _s.getNumber());
						// Unlike init2, the values here are the item counts stored on the sprint,
						// not remaining points from a cliche.
						listUS.add(_s.getNbUserStory());
						listDefect.add(_s.getNbDefect());
						listTechnical.add(_s.getNbTechnical());
					}				
				}
			compteurRelease++;	
		}
		// The lengths match here too, because each list gets its first entry before the loop and
		// one more per kept sprint, all together.
		int sizeMax = Math.max(listTechnical.size(), Math.max(listUS.size(), listDefect.size()));	
		double[] tabUS = new double[sizeMax];
		double[] tabDefect = new double[sizeMax];
		double[] tabTechnical = new double[sizeMax];
		
		String[] xaxisLabels = new String[listSprintName.size()];
		for (int i=0;i<sizeMax;i++){
			tabUS[i] = listUS.get(i);
			tabDefect[i] = listDefect.get(i);
			tabTechnical[i] = listTechnical.get(i);
			xaxisLabels[i] = listSprintName.get(i);			
		}	
		double[][] tmp = new double[3][tabUS.length];
		tmp[0] = tabUS;
		tmp[1] = tabTechnical;
		tmp[2] = tabDefect;
		
		// Create a new dataseries: 
		DataSeries dataSeries = new DataSeries(xaxisLabels
				,xaxisTitle,yaxisTitle,title);

		// Create a new ChartType that is "Stacked Bar":
		ChartType barChartType= ChartType.BAR_STACKED;

		AxisChartDataSet axisChartDataSet = null;

		// Now create a custom ChartProperties that is stacked bar vertical bars:
		StackedBarChartProperties barChartProperties = new StackedBarChartProperties();
		
		final Paint[] paints = new Paint[3];
		paints[0] = Color.green;
		paints[1] = Color.orange;
		paints[2] = Color.red;
		
		try{
			axisChartDataSet = new AxisChartDataSet(tmp,  legendLabels,
				paints,barChartType,barChartProperties);
		}
		catch(ChartDataException e){
			e.printStackTrace();
		}

		dataSeries.addIAxisPlotDataSet(axisChartDataSet);
		ChartProperties chartProperties = new ChartProperties();

		AxisProperties axisProperties = new AxisProperties();
		LegendProperties legendProperties = new LegendProperties();

		axisChart = new AxisChart( dataSeries, chartProperties, axisProperties
				, legendProperties,500,400 );			
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getColors()
	 */
	public List<Color> getColors() {  
		// This returns null, as do getData and getLabels; the colors, rows and legend labels exist
		// only inside the chart built by init or init2.
		return null;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getData()
	 */
	public double[][] getData() {
		return null;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getHorizontal()
	 */
	public boolean getHorizontal() {
		return false;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getLabels()
	 */
	public List<String> getLabels() {
		return null;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getTitle()
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getType()
	 */
	public String getType() {
		return type;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getXaxisLabels()
	 */
	public List<String> getXaxisLabels() {
		return sprintList;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getXaxisTitle()
	 */
	public String getXaxisTitle() {
		return xaxisTitle;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getYaxisTitle()
	 */
	public String getYaxisTitle() {
		return yaxisTitle;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#getChart()
	 */
	public Chart getChart() {
		return axisChart;
	}

	/**
	 * @see pelnovia.service.chart.ChartIS2#isRendered()
	 */
	public boolean isRendered() {
		return rendered;
	}

	/**
	 * Return the label that prefix each item 
	 * @return The label wanted 
	 */
	public String getSingleLabel() {
		return singleLabel;
	}

	/**
	 * @return the showEstimation
	 */
	public boolean isShowEstimation() {
		return showEstimation;
	}

	/**
	 * @param showEstimation the showEstimation to set
	 */
	public void setShowEstimation(boolean showEstimation) {
		this.showEstimation = showEstimation;
	}

	/**
	 * @param ras the ras to set
	 */
	public void setRas(ResourcesAccessService ras) {
		// This replaces the resource service used for labels; the constructor has already built
		// the chart, so the change only shows after init or init2 runs again.
		this.ras = ras;
	}

}

package org.calmebex.eval.metric;

/**
 * Extends the MetricDataset object to denote a metric dataset entry containing
 * the metric settings used to compare values included in two measurement datasets.
 *
 *
 */
public class MetricCompare extends MetricDataset
{
	private MetricDataset compareWith;


	/**
	 * Creates a MetricCompare object that users two MetricDataset objects to perform equality functions.
	 *
	 * @param dataset MetricDataset containing the first measurement dataset to compare.
	 * @param compareWith MetricDataset containing the second measurement dataset to compare.
	 */
	public MetricCompare(MetricDataset dataset, MetricDataset compareWith) throws Exception
	{
		// The first dataset's name, type and entries are taken over. Its entries are rebuilt into
		// a new map that shares the same MetricValue objects. Its params are not taken over and
		// start empty.
		super(dataset.getName(), dataset.getValueType(), dataset.getDataMap());

		this.compareWith = compareWith;
	}


	/**
	 * Returns this object, not the dataset passed to the constructor.
	 */
	public MetricDataset getDataset1() {
		return this;
	}


	public MetricDataset getDataset2() {
		return compareWith;
	}
}

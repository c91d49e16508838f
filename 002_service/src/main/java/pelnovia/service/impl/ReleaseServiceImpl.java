/*
 * Computes the point series for a release burndown: total estimated points, points done and points
 * added per sprint, points left after each sprint, and left points predicted from cliche
 * velocities. Items are queried by release id in their own session, while sprints and their done
 * items come from the Release's collections. Every per-sprint list has one entry per sprint, in
 * getSprints() order.
 */
package pelnovia.service.impl;

import pelnovia.dao.model.ICliche;
import pelnovia.dao.model.impl.ProductBacklogItem;
import pelnovia.dao.model.impl.Release;
import pelnovia.dao.model.impl.Sprint;
import pelnovia.service.ReleaseService;
import pelnovia.service.SprintService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The points of a sprint are done when the sprint is done (state 3). An item was added during a
 * sprint when it was created between the sprint's start and end.
 */
public class ReleaseServiceImpl implements ReleaseService {

	private SprintService sprintService;

	public void setSprintService(SprintService sprintService) {
		this.sprintService = sprintService;
	}

	public Double pointsFor(Release r, boolean initialOnly) {
		// Stays null until an estimated item is counted, so a release with no estimates answers
		// null, not 0.
		Double total = null;
		for (ProductBacklogItem item : items(r)) {
			// With initialOnly, items created after the release start are skipped; an undated item
			// or a release without a start date still counts.
			if (item.getEstimation() == null || (initialOnly && after(item.getCreationDate(), r.getStartDate())))
				continue;
			total = (total == null ? 0 : total) + item.getEstimation();
		}
		return total;
	}

	public List<Double> calculateLeftPoints(Release r, Double total) {
		List<Double> left = new ArrayList<Double>();
		// total is unboxed here, so it must not be null.
		double points = total;
		for (Double done : calculateRealLeftPoints(r)) {
			// With R1 of the tests, a total of 16 minus 8 and then 2 done points gives 8 and then
			// 6.
			points -= done;
			left.add(points);
		}
		return left;
	}

	public List<Double> calculateRealLeftPoints(Release r) {
		List<Double> done = new ArrayList<Double>();
		for (Sprint s : r.getSprints()) {
			double points = 0;
			// Only sprints in state 3 count. Any other sprint, including one in progress, adds 0
			// but still takes its slot, which keeps the lists aligned.
			if (s.getState() != null && s.getState() == 3)
				for (ProductBacklogItem item : s.getProductBacklogItems())
					points += item.getEstimation() == null ? 0 : item.getEstimation();
			done.add(points);
		}
		return done;
	}

	public List<Double> calculateNewItemsPointsBySprint(Release r) {
		List<Double> added = new ArrayList<Double>();
		List<ProductBacklogItem> items = items(r);
		for (Sprint s : r.getSprints()) {
			double points = 0;
			for (ProductBacklogItem item : items)
				if (item.getEstimation() != null && s.getStartDate() != null
						&& after(item.getCreationDate(), r.getStartDate())
						&& !item.getCreationDate().before(s.getStartDate())
						&& (s.getEndDate() == null || !item.getCreationDate().after(s.getEndDate())))
					points += item.getEstimation();
			added.add(points);
		}
		return added;
	}

	public List<Double> calculateEstimatedLeftPoints(Release r, Double total) {
		List<Double> left = new ArrayList<Double>();
		double points = total;
		for (Sprint s : r.getSprints()) {
			// Each sprint takes off the velocity of its latest cliche, and a sprint without one
			// leaves the points unchanged: with R1, 16 minus 7 and then 6 gives 9 and then 3.
			ICliche c = sprintService.getClicheFromSprint(s);
			if (c != null && c.getVelocity() != null)
				points -= c.getVelocity();
			left.add(points);
		}
		return left;
	}

	private static boolean after(Date created, Date start) {
		// False when either date is missing, so undated items count as initial.
		return start != null && created != null && created.after(start);
	}

	@SuppressWarnings("unchecked")
	private List<ProductBacklogItem> items(final Release r) {
		return HibernateManagerImpl.execute(s -> s
				.createQuery("from ProductBacklogItemImpl where parentRelease.idRelease = :id")
				.setInteger("id", r.getIdRelease()).list());
	}
}

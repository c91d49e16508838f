/*
 * Returns the cliche of the sprint with the highest id, or null when it has none; the argument
 * must be a Sprint, because it is cast to read its id.
 */
package pelnovia.service.impl;

import pelnovia.dao.model.ICliche;
import pelnovia.dao.model.ISprint;
import pelnovia.dao.model.impl.Sprint;
import pelnovia.service.SprintService;

public class SprintServiceImpl implements SprintService {

	public ICliche getClicheFromSprint(final ISprint s) {
		return HibernateManagerImpl.execute(session -> (ICliche) session
				.createQuery("from Cliche where parentSprint.idSprint = :id order by idCliche desc")
				.setInteger("id", ((Sprint) s).getIdSprint()).setMaxResults(1).uniqueResult());
	}
}
